package ru.cyrorio.app.core.navigation

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect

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

/** Re-run [onRefresh] whenever this screen returns to the foreground after its first resume, and on every
 *  emission of [Freshness.pokes], so the screen also refreshes while it stays foregrounded. */
@Composable
fun RefreshWhenStale(onRefresh: () -> Unit) {
    // Long-lived effects below read this, so they always call the latest lambda rather than the
    // one from first composition.
    val currentOnRefresh by rememberUpdatedState(onRefresh)
    // The first resume (initial composition counts as one) only arms the flag without refreshing — the
    // screen's own load already fetched current data then. Every later resume triggers a refresh. The flag
    // is kept via rememberSaveable.
    var stale by rememberSaveable { mutableStateOf(false) }
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        if (stale) currentOnRefresh() else stale = true
    }
    // Keyed on Unit, the collector starts once per entry into composition and is cancelled when
    // the screen leaves it, so pokes sent meanwhile are missed.
    LaunchedEffect(Unit) {
        Freshness.pokes.collect { currentOnRefresh() }
    }
}
