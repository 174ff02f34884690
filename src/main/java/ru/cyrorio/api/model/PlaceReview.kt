/*
 * Holds one review of a place, read from and written to JSON by kotlinx.serialization, with
 * snake_case keys mapped to properties through SerialName.
 */
package ru.cyrorio.api.model

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so every key must be present in the input; eventTitle may be null,
 * and each tag element goes through ReviewTagSerializer.
 */
@Serializable
data class PlaceReview(
    val id: String,
    @SerialName("place_id") val placeId: String,
    val author: Profile,
    val rating: Int,
    val body: String,
    val tags: List<
            @Serializable(with = ReviewTagSerializer::class)
            ReviewTag>,
    @SerialName("event_title") val eventTitle: String?,
    @SerialName("is_mine") val isMine: Boolean,
    @SerialName("created_at") val createdAt: Instant,
    @SerialName("updated_at") val updatedAt: Instant,
)
