/*
 * Declares the closed set of actions for the events feature as one sealed interface, so a `when`
 * over EventsAction can be exhaustive; object cases carry no payload.
 */
package ru.cyrorio.app.feature.events

sealed interface EventsAction {
    data class SelectTab(val tab: EventsTab) : EventsAction
    data object Refresh : EventsAction
    data object LoadMore : EventsAction
    data object Retry : EventsAction
    /**
     * Join, CancelJoin and Answer identify the event only by its string id.
     */
    data class Join(val eventId: String) : EventsAction
    data class CancelJoin(val eventId: String) : EventsAction
    data class Answer(val eventId: String, val rsvp: Rsvp) : EventsAction
    data object ToastShown : EventsAction
    data object Sync : EventsAction
    data class ChatUnread(
        val counts: Map<String, Int>,
        val more: Set<String>,
    ) : EventsAction
}
