/*
 * Describes a chat author, serialized with kotlinx.serialization under snake_case JSON keys.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Username and avatar URL may be null; the other fields cannot.
 */
@Serializable
data class ChatAuthor(
    @SerialName("user_id")    val userId: String,
    val username: String?,
    val name: String,
    @SerialName("avatar_url") val avatarUrl: String?,
    @SerialName("is_deleted") val isDeleted: Boolean,
)
