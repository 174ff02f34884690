/*
 * Pairs a place list with add, remove and PlacesDraft-create callbacks.
 */
package ru.cyrorio.app.feature.poll

import ru.cyrorio.app.feature.place.PlacePick

class PlaceTab(
    val places: List<PlacePick>,
    val onAdd: () -> Unit,
    val onRemove: (PlacePick) -> Unit,
    val onCreate: (PlacesDraft) -> Unit,
)
