/*
 * Serializable request body for creating a wishlist item, using snake_case keys for place and
 * visibility.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When decoding, a missing optional key takes its default: null, or false for visibility.
 */
@Serializable
data class CreateWishlistItemRequest(
    val title: String,
    val note: String? = null,
    @SerialName("place_id") val placeId: String? = null,
    @SerialName("visible_to_friends") val visibleToFriends: Boolean? = false,
)
