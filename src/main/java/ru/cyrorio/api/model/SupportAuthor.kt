/*
 * Serializable record of a support message's author, mapping snake_case JSON keys to camelCase
 * properties; nullable fields accept JSON null.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SupportAuthor(
    @SerialName("user_id") val userId: String?,
    val name: String,
    val username: String,
    @SerialName("telegram_id") val telegramId: String?,
    @SerialName("telegram_name") val telegramName: String?,
    val email: String?
)
