/*
 * Serializable wishlist entry with an optional place, a friends-visibility flag and a creation
 * Instant, read from snake_case JSON keys.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.time.Instant

@Serializable
data class WishlistItem(
    val id: String,
    val title: String,
    val note: String,
    val place: PlaceSummary?,
    @SerialName("visible_to_friends") val visibleToFriends: Boolean,
    @SerialName("created_at") val createdAt: Instant,
)
