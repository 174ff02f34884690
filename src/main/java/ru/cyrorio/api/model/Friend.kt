package ru.cyrorio.api.model

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A friend: basic profile data, whether that profile has been deleted,
 * and since when the friendship exists.
 */
@Serializable
data class Friend(
	@SerialName("user_id")
	val userId: String,
	val username: String?,
	val name: String,
	@SerialName("avatar_url")
	val avatarUrl: String?,
	@SerialName("is_deleted")
	val isDeleted: Boolean,
	@SerialName("friends_since")
	val friendsSince: Instant,
)
