/*
 * Holds the events screen's UI state: the selected tab, one EventsList per tab, pending rows and
 * in-flight RSVPs.
 */
package ru.cyrorio.app.feature.events

data class EventsState(
    val tab: EventsTab = EventsTab.Upcoming,
    val lists: Map<EventsTab, EventsList> = EventsTab.entries.associateWith { EventsList() },
    val pending: List<EventItem> = emptyList(),
    val noFriends: Boolean = false,
    val refreshing: Boolean = false,
    val toast: EventsToast? = null,
    /** Rows whose RSVP call is in flight, by event id. */
    val answering: Map<String, Rsvp> = emptyMap(),
) {
    // getValue throws if lists lacks the tab; the default map has every EventsTab entry.
    val current: EventsList get() = lists.getValue(tab)

    fun list(tab: EventsTab): EventsList = lists.getValue(tab)
}
