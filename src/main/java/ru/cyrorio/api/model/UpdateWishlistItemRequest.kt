/*
 * Request body for editing a wishlist item; every field is nullable with a null default, and
 * SerialName maps placeId and visibleToFriends to snake_case keys.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable

public data class UpdateWishlistItemRequest (

    @SerialName(value = "title")
    val title: kotlin.String? = null,

    @SerialName(value = "note")
    val note: kotlin.String? = null,

    @SerialName(value = "place_id")
    val placeId: kotlin.String? = null,

    @SerialName(value = "visible_to_friends")
    val visibleToFriends: kotlin.Boolean? = null

)
