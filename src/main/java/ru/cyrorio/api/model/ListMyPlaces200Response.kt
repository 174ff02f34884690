/*
 * Maps a JSON page of places and its nullable next_cursor key through kotlinx.serialization.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ListMyPlaces200Response(
    @SerialName("items") val items: List<Place>,
    @SerialName("next_cursor") val nextCursor: String?,
)
