package ru.cyrorio.app.feature.place

import kotlin.time.Instant

import ru.cyrorio.app.feature.events.Person

/**
 * One place review, as the list shows it: the UI view of [ru.cyrorio.api.model.PlaceReview].
 * [tags] are already mapped off the wire (unknown values dropped); [mine] marks the caller's
 * own review.
 */
data class Review(
    val id: String,
    val author: Person,
    val rating: Int,
    val body: String,
    val tags: List<ReviewTag>,
    val eventTitle: String?,
    val mine: Boolean,
    val updatedAt: Instant,
)
