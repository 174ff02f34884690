/*
 * Serializable page of PlaceReview items; the JSON key next_cursor maps to the nullable nextCursor
 * property.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ListPlaceReviews200Response(
    val items: List<PlaceReview>,
    @SerialName(value = "next_cursor") val nextCursor: kotlin.String?
)
