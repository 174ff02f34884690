/*
 * Holds one participant record for kotlinx.serialization, mapping the snake_case JSON keys onto
 * Kotlin properties.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties without SerialName use their own names as JSON keys, and username and avatarUrl
 * accept JSON null.
 */
@Serializable
data class SplitPerson(
    @SerialName("user_id") val userId: String,
    val username: String?,
    val name: String,
    @SerialName("avatar_url") val avatarUrl: String?,
    @SerialName("is_deleted") val isDeleted: Boolean,
    val going: Boolean,
    val excluded: Boolean,
    val paid: Int,
    val guest: Boolean,
)
