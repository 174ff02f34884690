package ru.cyrorio.app.feature.event

import ru.cyrorio.app.feature.events.EventItem

/**
 * Plain class, not data: equality is by reference, including onClash.
 */
class DateExtras(
    val weather: Forecast?,
    val clash: EventItem?,
    val onClash: (String) -> Unit,
    val heart: PlaceHeart? = null,
    val placeVoting: Int? = null,
)
