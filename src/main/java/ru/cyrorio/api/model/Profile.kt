/*
 * Models a user profile read from JSON, mapping snake_case keys to properties; only username and
 * avatarUrl may be null.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class Profile(
    @SerialName("user_id") val userId: String,
    val username: String?,
    val name: String,
    @SerialName("avatar_url") val avatarUrl: String?,
    @SerialName("is_deleted") val isDeleted: Boolean,
)
