package ru.cyrorio.app.feature.place

import ru.cyrorio.app.feature.event.GeoPoint

/** A place's header data and the user's own stake in it. */
data class PlaceInfo(
    val id: String,
    val name: String,
    val address: String,
    val point: GeoPoint?,
    val favorite: Boolean,
    val rating: Double?,
    val reviewCount: Int,
    val tags: List<TagCount>,
    val myVisits: Int,
    val myReview: MyReview?,
)
