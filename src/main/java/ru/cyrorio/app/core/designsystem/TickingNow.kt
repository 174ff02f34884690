/*
 * Holds the clock's current instant as Compose state and refreshes it about once a minute while
 * composed.
 */
package ru.cyrorio.app.core.designsystem

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import kotlin.time.Clock
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Instant
import kotlinx.coroutines.delay

@Composable
fun rememberTickingNow(clock: Clock = Clock.System): State<Instant> = produceState(clock.now(), clock) {
    while (true) {
        delay(1.minutes)
        // The first value comes from the initial clock.now(), so each update lands a minute later.
        value = clock.now()
    }
}
