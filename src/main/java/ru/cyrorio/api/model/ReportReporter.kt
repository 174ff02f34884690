/*
 * Serializable reporter record: the JSON key user_id maps to userId, and username accepts null.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReportReporter(
    @SerialName("user_id")
    val userId: String,
    val username: String?,
    val name: String
)
