/*
 * Request body carrying only a user id under the user_id key.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TransferEventOwnerRequest(
    @SerialName("user_id")
    val userId: String
)
