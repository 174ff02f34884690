@file:JvmName("PlacePickerViewModelKt")

package ru.cyrorio.app.feature.place

import ru.cyrorio.app.feature.event.GeoPoint

internal const val SETTLE_MILLIS = 400L

internal const val TYPING_PAUSE_MILLIS = 350L

private const val NAME_MAX = 120

private const val STREET_MAX = 200

/** Points closer than this in both latitude and longitude, in degrees, are the same spot. */
private const val SAME_SPOT = 0.0005

/**
 * Picks a place: in single-select it becomes [PlacePickerState.picked]; in multi-select it is toggled
 * in the selection, up to [MAX_VOTE_PLACES], and the map closes back to the list. A [saved] place is
 * also added to the user's places if missing.
 */
internal fun PlacePickerState.withPicked(
    pick: PlacePick,
    saved: SavedPlace? = null,
): PlacePickerState {
    // Single-select returns here. The pick becomes picked, and mine is left unchanged even when
    // saved is given.
    var chosen = selection ?: return copy(picked = pick)
    val already = chosen.any { it.id == pick.id }
    // A tap with a saved place never deselects. At MAX_VOTE_PLACES, new picks are silently
    // dropped.
    if (already && saved == null) {
        chosen = chosen.filter { it.id != pick.id }
    } else if (!already && chosen.size < MAX_VOTE_PLACES) {
        chosen = chosen + pick
    }
    val places = if (saved != null) {
        // A missing saved place goes in front. If mine is unloaded, it becomes just this place.
        if (mine?.any { it.id == saved.id } == true) mine else listOf(saved) + mine.orEmpty()
    } else {
        mine
    }
    return copy(mine = places, selection = chosen, draft = null)
}

/** The given point, else the device location, else the default center. */
internal fun PlacePickerState.center(near: GeoPoint?): GeoPoint = near ?: here ?: PlacePickerViewModel.DEFAULT_CENTER

/** Takes [around]'s nearby places, without this one. */
internal fun Found.amongNearby(around: Found?): Found = copy(nearby = around?.nearby.orEmpty().filter { it != this })

/**
 * Drops hits within SAME_SPOT of a saved place on both axes, e.g. 0.0003° off. Saved places
 * without a point never match.
 */
internal fun List<Found>.withoutSaved(saved: List<SavedPlace>): List<Found> =
    filterNot { hit ->
        saved.any { place -> place.point?.let { kotlin.math.abs(it.lat - hit.point.lat) < SAME_SPOT && kotlin.math.abs(it.lon - hit.point.lon) < SAME_SPOT } == true }
    }

internal fun MapDraft.chosen(): MapDraft {
    val name = found?.name
    // A non-blank name is kept. Otherwise the found name fills it, and a found place defaults kind
    // to Venue.
    return copy(step = MapStep.Details, kind = kind ?: if (name != null) PlaceKind.Venue else null, name = this.name.ifBlank { name ?: "" })
}

internal fun MapDraft.edited(edit: PlacePickerAction.DraftEdit): MapDraft = when (edit) {
    is PlacePickerAction.Name -> copy(name = edit.text.take(NAME_MAX))
    is PlacePickerAction.Kind -> copy(kind = edit.kind)
    is PlacePickerAction.Street -> copy(street = edit.text.take(STREET_MAX))
    is PlacePickerAction.Details -> copy(details = edit.details)
    PlacePickerAction.BackToMap -> copy(step = MapStep.Map)
}

/**
 * Sets the favourite flag of one place in both catalogs; a newly favourited place missing from the
 * loaded favourites is added in front.
 */
internal fun PlacePickerState.withFavorite(
    place: SavedPlace,
    on: Boolean,
): PlacePickerState {
    val updatedFavorites = favorites.withFavorite(place.id, on)
    return copy(
        mine = mine.withFavorite(place.id, on),
        favorites = if (on && updatedFavorites != null && updatedFavorites.none { it.id == place.id }) {
            // Only when favourites are loaded. A null list stays null.
            listOf(place.copy(favorite = true)) + updatedFavorites
        } else {
            updatedFavorites
        },
    )
}

internal fun List<SavedPlace>?.withFavorite(
    id: String,
    on: Boolean,
): List<SavedPlace>? = this?.map { if (it.id == id) it.copy(favorite = on) else it }
