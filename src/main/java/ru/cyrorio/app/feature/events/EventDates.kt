package ru.cyrorio.app.feature.events

/** How an event's dates are shown.
 *
 *  @property badge   the date on a card's thumbnail.
 *  @property full    the dates as the detail shows them.
 *  @property short   a short form for the subtitle line. */
internal data class EventDates(
    val badge: String,
    val full: String,
    val short: String,
)
