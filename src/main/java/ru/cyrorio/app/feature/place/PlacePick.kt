package ru.cyrorio.app.feature.place

import ru.cyrorio.app.feature.event.GeoPoint

/** Облегчённый снимок выбранного места. */
data class PlacePick(
    val id: String?,
    val name: String,
    val address: String,
    val point: GeoPoint?,
    val kind: PlaceKind? = null,
    val details: PlaceDetails = PlaceDetails(),
)
