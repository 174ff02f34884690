/*
 * Checks nearestForWidget, which picks the event the home widget shows from EventItem fixtures
 * placed around a fixed now, plus the JSON round trip of its result. Only dated, uncancelled
 * events answered going or maybe, started less than three hours ago, qualify. The earliest of them
 * is shown, up to two following ones go into next, and moreToday counts those starting under
 * twelve hours after it.
 */
package ru.cyrorio.app.core.widget

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Instant
import ru.cyrorio.app.core.designsystem.CoverTheme
import ru.cyrorio.app.feature.events.EventItem
import ru.cyrorio.app.feature.events.Rsvp

/** Which event the widget shows, and what it counts beside it. */
class NearestForWidgetTest {
    private val now = Instant.parse("2026-12-16T18:00:00Z")

    /**
     * Builds an event starting at now plus at, or undated for null; the defaults make it a going,
     * live event, so each case changes one field.
     */
    private fun event(id: String, at: Duration?, rsvp: Rsvp? = Rsvp.Going, cancelled: Boolean = false) = EventItem(
        id = id, title = id, theme = CoverTheme.entries.first(), startsAt = at?.let { now + it }, timezone = "UTC",
        place = "", cancelled = cancelled, ownerName = "", isOwner = false, rsvp = rsvp, unread = 0,
        participantCount = 1, goingCount = 1, going = emptyList(), albumCount = 0, repeating = false,
    )

    @Test
    fun nearestIsTheFirstAnsweredLiveEventNotYetThreeHoursOld() {
        // "over" started three hours and one minute ago, just outside the window, so it drops out
        // while "running" at two hours ago stays and is earliest.
        val events = listOf(
            event("later", 5.hours, Rsvp.Maybe),
            event("declined", 1.hours, Rsvp.NotGoing),
            event("unanswered", 1.hours, rsvp = null),
            event("cancelled", 1.hours, cancelled = true),
            event("undated", null),
            event("over", -(3.hours + 1.hours / 60)),
            event("running", -(2.hours)),
        )
        val nearest = nearestForWidget(events, now)!!
        assertEquals("running", nearest.id)
        assertEquals(listOf("later"), nearest.next.map { it.id })
        // Entries in next carry the answer as a lowercase string.
        assertEquals("maybe", nearest.next.single().rsvp)
        assertNull(nearestForWidget(listOf(event("declined", 1.hours, Rsvp.NotGoing)), now))
    }

    @Test
    fun moreTodayCountsWithinTwelveHoursOfTheNearestAndNextTakesTwo() {
        val events = listOf(event("a", 1.hours), event("b", 12.hours), event("c", 13.hours), event("d", 2.hours))
        val nearest = nearestForWidget(events, now)!!
        assertEquals(2, nearest.moreToday, "b (11h after a) counts, c (12h after) does not")
        // next follows start time, not list order: d at 2 h comes before b at 12 h, and c is left
        // out.
        assertEquals(listOf("d", "b"), nearest.next.map { it.id })
        // Encoding to widget JSON and decoding back gives an equal value.
        assertEquals(nearest, widgetEventOf(widgetJsonOf(nearest)))
        assertNull(widgetEventOf(widgetJsonOf(null)), "the empty record decodes to no event")
    }
}
