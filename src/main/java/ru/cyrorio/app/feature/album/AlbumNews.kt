/*
 * Process-wide bus that broadcasts the event id whose album changed, so any subscriber can refresh
 * that album.
 */
package ru.cyrorio.app.feature.album

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Шина изменений альбома: [changed] публикует eventId события,
 * подписчики [changes] получают его.
 */
public object AlbumNews {
    /**
     * With no replay, subscribers get only ids sent after they subscribe; eight extra slots with
     * DROP_OLDEST mean tryEmit never fails, and a slow collector loses older ids.
     */
    private val flow = MutableSharedFlow<String>(
        extraBufferCapacity = 8,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    public val changes: SharedFlow<String> = flow.asSharedFlow()
    public fun changed(eventId: String) { flow.tryEmit(eventId) }
}
