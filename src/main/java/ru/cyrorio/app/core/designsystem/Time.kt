/*
 * Formats second counts as an m:ss countdown label or as minutes rounded up.
 */
package ru.cyrorio.app.core.designsystem

import kotlin.ranges.coerceAtLeast

private const val SECONDS_IN_MINUTE = 60

fun formatCountdown(totalSeconds: Int): String {
    val safe = totalSeconds.coerceAtLeast(0)
    // Negative input shows as 0:00, and 125 seconds gives 2:05.
    return "${safe / SECONDS_IN_MINUTE}:${(safe % SECONDS_IN_MINUTE).toString().padStart(2, '0')}"
}

/**
 * This is ceiling division: 61 gives 120 / 60 = 2, and 60 gives 1.
 */
fun minutesRoundedUp(totalSeconds: Int): Int = (totalSeconds + (SECONDS_IN_MINUTE - 1)) / SECONDS_IN_MINUTE
