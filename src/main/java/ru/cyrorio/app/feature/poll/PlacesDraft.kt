package ru.cyrorio.app.feature.poll

import ru.cyrorio.app.feature.place.PlacePick

data class PlacesDraft(
    val places: List<PlacePick> = emptyList(),
    val multiple: Boolean = true,
    val suggestions: Boolean = true,
) {
    /**
     * A draft with no places is ready only if minPlaces allows zero.
     */
    val ready: Boolean get() = places.size >= minPlaces(suggestions)
}
