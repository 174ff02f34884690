package ru.cyrorio.app.feature.event

import kotlinx.coroutines.flow.FlowCollector
import ru.cyrorio.app.feature.events.EventChange

/**
 * Collector that reacts to event-changed broadcasts.
 *
 * @property model The owning view model.
 */
internal class EventViewModelChangeCollector(
    private val model: EventViewModel,
) : FlowCollector<EventChange> {
    override suspend fun emit(value: EventChange) {
        // Only a save of this very event triggers a reload.
        if (value is EventChange.Saved && value.eventId == model.id) model.load()
    }
}
