package ru.cyrorio.app.feature.auth

import kotlin.math.ceil
import kotlin.time.Clock
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Per-second countdown from `from` down to 0. Each tick is clamped to the real
// time left until the target instant, so a delay that runs long can't make the
// shown value lag behind wall time; the value never goes up and never drops below 0.
// `onTick` fires on every tick, including the first one with `from`; the loop
// stops once it has reported 0.
fun CoroutineScope.countdown(
    from: Int,
    clock: Clock = Clock.System,
    onTick: (Int) -> Unit,
): Job =
    launch {
        var remaining = from
        // The target is fixed once, so later ticks measure against the same instant however long
        // each delay takes.
        val target = clock.now() + remaining.seconds
        onTick(remaining)
        // A non-positive start reports once and stops without waiting.
        if (remaining <= 0) return@launch
        delay(1.seconds)
        while (true) {
            // Rounds up, so 1400 ms left gives 2 and 1 ms left still gives 1 rather than 0.
            val realSeconds = ceil((target - clock.now()).inWholeMilliseconds / 1000.0).toInt()
            // Steps down by at least one per tick; a late wake-up drops straight to the real
            // value.
            remaining = (remaining - 1).coerceAtMost(realSeconds).coerceAtLeast(0)
            onTick(remaining)
            if (remaining <= 0) return@launch
            delay(1.seconds)
        }
    }
