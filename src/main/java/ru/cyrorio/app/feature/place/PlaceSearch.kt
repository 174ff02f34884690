package ru.cyrorio.app.feature.place

/**
 * The places search results: [matches] are saved places matching the query, [found] is what
 * the map search returned. [searching] marks a running lookup; [mapFailed] a failed one.
 */
data class PlaceSearch(
    val matches: List<SavedPlace> = emptyList(),
    val found: List<Found> = emptyList(),
    val searching: Boolean = false,
    val mapFailed: Boolean = false,
)
