/*
 * Immutable screen state for a place: its info, its reviews or their error, publish flags and a
 * pending toast.
 */
package ru.cyrorio.app.feature.place

import ru.cyrorio.app.core.designsystem.UiText
import ru.cyrorio.app.core.network.ApiError

data class PlaceRatingState(
    val place: PlaceInfo? = null,
    val reviews: List<Review>? = null,
    val reviewsFailed: ApiError? = null,
    val saving: Boolean = false,
    val saved: Boolean = false,
    val toast: UiText? = null,
)
