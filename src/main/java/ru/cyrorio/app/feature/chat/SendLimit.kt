package ru.cyrorio.app.feature.chat

import kotlin.collections.ArrayDeque
import kotlin.time.Clock
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Instant

public class SendLimit(private val clock: Clock) {
    private val sentAt = ArrayDeque<Instant>()

    // Allows at most 20 sends within any one-minute window.
    public fun allow(): Boolean {
        val now = clock.now()
        // Entries are appended in call order, so expiry only checks the front; an entry exactly a
        // minute old is dropped.
        while (sentAt.isNotEmpty() && now - sentAt.first() >= 1.minutes) sentAt.removeFirst()
        // A refused call records nothing, so it does not extend the window.
        if (sentAt.size >= 20) return false
        sentAt.addLast(now)
        return true
    }
}
