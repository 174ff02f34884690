package ru.cyrorio.app.feature.place

import ru.cyrorio.app.core.designsystem.UiText
import ru.cyrorio.app.feature.event.GeoPoint

/**
 * UI state of the place picker, replaced by copies and never mutated. A null catalog is still
 * loading, while an empty list is loaded and empty.
 */
data class PlacePickerState(

    val tab: PlaceTab = PlaceTab.Mine,

    /** The search line. */
    val query: String = "",

    /** The user's own places; `null` until loaded. */
    val mine: List<SavedPlace>? = null,

    /** The user's favourite places; `null` until loaded. */
    val favorites: List<SavedPlace>? = null,

    /** The catalogs failed to load. */
    val listsFailed: Boolean = false,

    val search: PlaceSearch = PlaceSearch(),

    /** A map session, if one is open. */
    val draft: MapDraft? = null,

    /** A picked place, handed to the host. */
    val picked: PlacePick? = null,

    /** The device location, if known. */
    val here: GeoPoint? = null,

    /** The point searches are centered on, if set. */
    val searchNear: GeoPoint? = null,

    /**
     * Picks collected for a vote: `null` means single-select, where a pick is set as [picked];
     * a list means multi-select, where taps toggle membership.
     */
    val selection: List<PlacePick>? = null,

    val toast: UiText? = null,
) {
    /** True while the query is long enough to search for. */
    val searchingMode: Boolean get() = query.trim().length >= MIN_QUERY

    /** The selection predicate for catalog rows, present only in multi-select mode. */
    val checks: ((SavedPlace) -> Boolean)? get() = selection?.let { { place: SavedPlace -> selected(place) } }

    /**
     * Matches by id only. In single-select the selection is null, so this is always false.
     */
    fun selected(place: SavedPlace): Boolean = selection.orEmpty().any { it.id == place.id }
}
