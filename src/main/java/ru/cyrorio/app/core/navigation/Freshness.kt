package ru.cyrorio.app.core.navigation

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Process-wide signal telling observers to re-pull their data. [poke] emits without
 * suspending; with no replay and a one-slot buffer that drops the oldest entry, pending
 * pokes collapse into one.
 */
object Freshness {
    private val flow = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * Read-only view, so only poke can emit.
     */
    public val pokes: SharedFlow<Unit> = flow.asSharedFlow()

    public fun poke() {
        // With no collector subscribed, the poke is simply lost, since replay is zero.
        flow.tryEmit(Unit)
    }
}
