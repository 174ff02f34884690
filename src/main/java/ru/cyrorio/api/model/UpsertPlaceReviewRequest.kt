/*
 * Carries a review's rating with optional body, tags and event id for serialization.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Null defaults let decoding omit those fields.
 */
@Serializable
data class UpsertPlaceReviewRequest(
    val rating: Int,
    val body: String? = null,
    val tags: List<@Serializable(with = ReviewTagSerializer::class) ReviewTag>? = null,
    @SerialName("event_id")
    val eventId: String? = null,
)
