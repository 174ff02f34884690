/*
 * Checks the pure functions behind the event lists, search and calendar on the plain JVM, with no
 * server involved. Each test builds EventItem values through item and passes them, with one fixed
 * now and UTC, into sectioning, optimistic answer and rollback, search merging and calendar
 * windowing. Because now and the zone are fixed, every day, week and month boundary is fixed too,
 * so each expected group can be read straight off the timestamps.
 */
package ru.cyrorio.app.feature.events

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import ru.cyrorio.app.core.designsystem.CoverTheme

/** The rules the events, search and calendar jobs rest on (plain JVM). */
class EventsRulesTest {
    /**
     * UTC keeps each day boundary at the timestamp's own date, so no zone offset can shift an
     * event into a neighbouring group.
     */
    private val utc = TimeZone.UTC

    // Wednesday 16 December 2026, 10:00 UTC.
    private val now = Instant.parse("2026-12-16T10:00:00Z")

    /**
     * Only the fields the rules read are varied. A null at gives a null startsAt, which is the
     * undated case. The defaults make the user going, with a going count of 1.
     */
    private fun item(
        id: String,
        at: String?,
        rsvp: Rsvp? = Rsvp.Going,
        theme: CoverTheme = CoverTheme.Bbq,
        owner: Boolean = false,
        going: Int = 1,
        cancelled: Boolean = false,
    ) = EventItem(
        id = id, title = id, theme = theme, startsAt = at?.let(Instant::parse), timezone = "UTC", place = "",
        cancelled = cancelled, ownerName = "", isOwner = owner, rsvp = rsvp, unread = 0, participantCount = 1,
        goingCount = going, going = emptyList(), albumCount = 0, repeating = false,
    )

    @Test
    fun upcomingGroupsByDayAndPastByMonth() {
        // Relative to now, a Wednesday at 10:00: two hours earlier the same day is still Today
        // although it has passed; the next day is Tomorrow; the Saturday falls in ThisWeek; the
        // following Monday is Later; and the undated item comes last under NoDate. The expected
        // list follows group order, not input order.
        val upcoming = listOf(
            item("early", "2026-12-16T08:00:00Z"), item("sat", "2026-12-19T18:00:00Z"),
            item("thu", "2026-12-17T18:00:00Z"), item("tbd", null), item("next", "2026-12-21T18:00:00Z"),
        )
        assertEquals(
            listOf(
                UpcomingGroup.Today to listOf("early"), UpcomingGroup.Tomorrow to listOf("thu"),
                UpcomingGroup.ThisWeek to listOf("sat"), UpcomingGroup.Later to listOf("next"), UpcomingGroup.NoDate to listOf("tbd"),
            ),
            upcomingSections(upcoming, now, utc).map { (it.title as SectionTitle.Upcoming).group to it.items.map(EventItem::id) },
        )
        // Past months of the current year carry a null year, and a month from an earlier year
        // carries its year. So the two November items of this year share one section, while the
        // November item from a year before gets its own.
        val past = listOf(
            item("dec", "2026-12-01T18:00:00Z"), item("nov1", "2026-11-20T18:00:00Z"),
            item("nov2", "2026-11-02T18:00:00Z"), item("old", "2025-11-30T18:00:00Z"),
        )
        assertEquals(
            listOf(SectionTitle.Month(12, null), SectionTitle.Month(11, null), SectionTitle.Month(11, 2025)),
            pastSections(past, now, utc).map { it.title },
        )
    }

    @Test
    fun optimisticAnswerMovesTheCountsAndRollbackRestoresThem() {
        // The user starts as going with a plus-one, one guest and a going count of 3. Moving to
        // Maybe takes out the user and the plus-one: going drops from 3 to 2 and guests from 1 to
        // 0.
        val going = item("e", "2026-12-20T18:00:00Z", going = 3).copy(myPlusOne = true, guestCount = 1)
        val maybe = going.answered(Rsvp.Maybe)
        assertEquals(listOf(2, 0), listOf(maybe.goingCount, maybe.guestCount))
        assertEquals(false, maybe.myPlusOne)
        // restoredAnswer, given the original item, returns an equal value; a rollback after a
        // refused answer relies on this.
        assertEquals(going, maybe.restoredAnswer(going))
        // Never below zero, and a repeated Going keeps the count.
        assertEquals(0, item("e", null, going = 0).answered(Rsvp.NotGoing).goingCount)
        assertEquals(3, going.answered(Rsvp.Going).goingCount)
    }

    @Test
    fun searchPutsLiveEventsOnTopOfUpcoming() {
        // This item started an hour before now and is not cancelled, so search treats it as live
        // even though it also appears in the past list.
        val live = item("live", "2026-12-16T09:00:00Z")
        val results = SearchResults.of(
            "q",
            upcoming = listOf(item("soon", "2026-12-18T18:00:00Z"), live),
            past = listOf(live, item("over", "2026-12-10T18:00:00Z"), item("off", "2026-12-16T09:30:00Z", cancelled = true)),
            now = now,
        )
        // The live item moves to the head of upcoming and is dropped from past, so it appears only
        // once. The cancelled item stays in past although it is recent, and the remaining past
        // order is kept.
        assertEquals(listOf("live", "soon") to listOf("over", "off"), results.upcoming.map { it.id } to results.past.map { it.id })
    }

    @Test
    fun calendarGridCoversWholeWeeksAndTheYearCountsWhatWasKept() {
        // April 2026 starts on a Wednesday and ends on a Thursday: Monday 30 March to Sunday 3 May.
        val (from, to) = gridWindow(YearMonth(2026, 4), utc)
        // The window runs from midnight of the Monday before the month starts to midnight of the
        // Monday after its last Sunday. That covers five whole weeks, which gives the 35 cells
        // checked next.
        assertEquals(Instant.parse("2026-03-30T00:00:00Z") to Instant.parse("2026-05-04T00:00:00Z"), from to to)
        assertEquals(35, monthGrid(YearMonth(2026, 4)).size)
        // The year is split into four windows, each starting at midnight on the first day of a
        // quarter in the given zone.
        assertEquals(
            listOf("2026-01-01T00:00:00Z", "2026-04-01T00:00:00Z", "2026-07-01T00:00:00Z", "2026-10-01T00:00:00Z").map(Instant::parse),
            yearWindows(2026, utc).map { it.first },
        )

        // Only items dated in the requested year are kept, so the item in the following year is
        // dropped.
        val year = yearOverview(
            2026,
            listOf(
                item("a", "2026-03-01T18:00:00Z", theme = CoverTheme.Picnic, going = 2),
                item("b", "2026-05-01T18:00:00Z", owner = true, theme = CoverTheme.Picnic, going = 5),
                item("c", "2026-05-02T18:00:00Z", rsvp = Rsvp.Pending),
                item("no", "2026-06-01T18:00:00Z", rsvp = Rsvp.NotGoing),
                item("off", "2026-06-02T18:00:00Z", cancelled = true),
                item("late", "2027-01-01T18:00:00Z"),
            ),
            utc,
        )
        // Picnic is the theme of the two kept items whose going counts are 2 and 5. The declined
        // item, the cancelled item and the next-year item do not feed the Picnic favourite.
        assertEquals(YearSummary(3, 1, 0, 1, Favourite(CoverTheme.Picnic, 2, 5)), year.summary)
        // Tile index 4 is May. The owned going item and the pending item give one Going mark and
        // one Other mark, in date order.
        assertEquals(listOf(DayMark.Going, DayMark.Other), year.tiles[4].marks)
        // June holds only a declined event and a cancelled one, and neither leaves a mark.
        assertEquals(emptyList(), year.tiles[5].marks)
    }
}
