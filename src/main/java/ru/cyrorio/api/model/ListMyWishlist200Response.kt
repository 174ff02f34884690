/*
 * Maps one JSON page of wishlist items, with next_cursor allowed to be null.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ListMyWishlist200Response(
    @SerialName("items") val items: List<WishlistItem>,
    @SerialName("next_cursor") val nextCursor: String?,
)
