package ru.cyrorio.app.feature.events

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

private const val BUFFER = 16

/** Broadcasts applied event mutations to whoever is subscribed.
 *
 *  Hot, no replay, no conflation. */
class EventChanges {
    /**
     * Without this extra buffer, tryEmit fails whenever someone is subscribed; a slow collector
     * may lag sixteen changes.
     */
    private val flow = MutableSharedFlow<EventChange>(
        extraBufferCapacity = BUFFER,
    )

    /**
     * Read-only, so only publish can emit.
     */
    val changes: SharedFlow<EventChange> = flow.asSharedFlow()

    fun publish(change: EventChange) {
        // Non-suspending: the change is not delivered when nobody is subscribed or the buffer is full.
        flow.tryEmit(change)
    }
}
