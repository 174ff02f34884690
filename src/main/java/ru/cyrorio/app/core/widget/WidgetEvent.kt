package ru.cyrorio.app.core.widget

import kotlinx.serialization.Serializable

/**
 * Snapshot of an event for the home-screen widget.
 *
 * [theme]/[duotone] are the per-event dress (colour + tone). They default to a neutral "party"/"electric" so a bare
 * row still renders.
 *
 * [next] — further events beside this one; defaults to empty.
 */
@Serializable
data class WidgetEvent(
    val id: String,
    val title: String,
    val startsAt: Long,
    val timezone: String,
    val place: String,
    val goingCount: Int,
    val rsvp: String,
    /** How many MORE events are "today" beyond this one. Default 0 keeps old payloads compatible. */
    val moreToday: Int = 0,
    // theme/duotone: the per-event dress; default to the neutral seed so an unset row still draws.
    val theme: String = "party",
    val duotone: String = "electric",
    // The event's own photo, if any.
    val photoUrl: String? = null,
    val next: List<WidgetEvent> = emptyList(),
)
