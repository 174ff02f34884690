@file:JvmName("PlacePickerStateKt")

package ru.cyrorio.app.feature.place

/**
 * A trimmed query needs at least this many characters to count as a search.
 */
const val MIN_QUERY = 2

/** Bounds on the number of places in a vote. */
const val MIN_VOTE_PLACES = 2

const val MAX_VOTE_PLACES = 10
