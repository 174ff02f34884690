package ru.cyrorio.app.feature.place

import ru.cyrorio.app.feature.event.GeoPoint

/**
 * Сохранённое место: имя, адрес, точка, рейтинг, вид и детали.
 * [favorite] отмечает место как избранное.
 */
data class SavedPlace(
    val id: String,
    val name: String,
    val address: String,
    val point: GeoPoint?,
    val rating: Double?,
    val kind: PlaceKind? = null,
    val details: PlaceDetails = PlaceDetails(),
    val favorite: Boolean = false,
) {
    /** Rating and favorite are dropped: a [SavedPlace] re-surfaces as a [PlacePick]. */
    fun toPick(): PlacePick = PlacePick(id, name, address, point, kind, details)
}
