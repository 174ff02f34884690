/*
 * Drives the events home list, search and calendar view models, built as their routes build them,
 * against the app's backend. Tests create events at offsets from one now captured per test
 * instance, then wait on state. The later helper advances the main looper clock through debounce
 * and answer delays. The offline test returns its graph from TestApp.use, so after the app closes,
 * new view models on the same file cache must show their saved snapshots.
 */
package ru.cyrorio.app.feature.events

import android.os.Looper
import java.nio.file.Files
import java.time.Duration
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlin.time.Clock
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours
import kotlin.time.Instant
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import ru.cyrorio.app.AppGraph
import ru.cyrorio.app.AppRunner
import ru.cyrorio.app.TestApp
import ru.cyrorio.app.awaitMain
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.IdempotencyKey
import ru.cyrorio.app.core.storage.FileCacheStore
import ru.cyrorio.app.feature.befriend
import ru.cyrorio.app.feature.eventform.EventDraft
import ru.cyrorio.app.feature.joinByLink

/** The events jobs against the backend stand-in, with view models built as the routes build them. */
@RunWith(AppRunner::class)
class EventsJobsTest {
    private val zone = TimeZone.currentSystemDefault()
    /**
     * Captured once per test instance; every created event's start is an offset from it.
     */
    private val now = Clock.System.now()

    /** Creates an event through the app's own event form repository; gives its id. */
    private fun AppGraph.create(title: String, start: Instant, open: Boolean = false): String = runBlocking {
        // Converted to local date-time in the system zone and sent with that zone's id, so the
        // server sees the same instant.
        val draft = EventDraft(title = title, start = start.toLocalDateTime(zone), timezone = zone.id, open = open)
        (eventForm.create(draft, IdempotencyKey.generate()) as ApiResult.Success).value
    }

    private fun AppGraph.id() = runBlocking { me.id()!! }

    /**
     * Takes only the events repository and the change stream.
     */
    private fun home(g: AppGraph) = EventsViewModel(g.events, g.eventChanges)

    /** Runs the main looper with the clock moved on by [millis] (debounce and answer delays). */
    private fun later(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun upcomingAndPastListRefreshAndLoadMore() = TestApp().use { app ->
        val g = app.signedIn("+79990000001", "anna")
        // 21 upcoming events a day apart, one more than the first page of 20.
        repeat(21) { g.create("Встреча $it", now + (it + 1).days) }
        g.create("Вчера", now - 1.days)
        val vm = home(g)
        awaitMain { vm.state.value.current.firstLoad == FirstLoad.Done }
        val upcoming = vm.state.value.current
        assertEquals(20, upcoming.items.size)
        assertEquals("Встреча 0", upcoming.items.first().title)
        assertEquals(false, upcoming.endReached)

        // LoadMore fetches the one remaining event and reaches the end.
        vm.onAction(EventsAction.LoadMore)
        awaitMain { !vm.state.value.current.loadingMore }
        assertEquals(21, vm.state.value.current.items.size)
        assertTrue(vm.state.value.current.endReached)

        // The past tab loads on its own, with its own first load to wait for.
        vm.onAction(EventsAction.SelectTab(EventsTab.Past))
        awaitMain { vm.state.value.current.firstLoad == FirstLoad.Done }
        assertEquals(listOf("Вчера"), vm.state.value.current.items.map { it.title })

        // Past items run newest first, so this older event lands last after the refresh.
        g.create("Позавчера", now - 2.days)
        vm.onAction(EventsAction.Refresh)
        awaitMain { !vm.state.value.refreshing }
        assertEquals(listOf("Вчера", "Позавчера"), vm.state.value.current.items.map { it.title })
    }

    @Test
    fun invitedAnswerFromCarouselAndRollbackOnFailure() = TestApp().use { app ->
        val anna = app.signedIn("+79990000001", "anna")
        val boris = app.signedIn("+79990000002", "boris")
        befriend(boris, anna, "anna")
        val party = boris.create("Вечеринка", now + 2.days)
        val picnic = boris.create("Пикник", now + 3.days)
        // Both events invite the same friend, so two invitations are pending.
        listOf(party, picnic).forEach { runBlocking { boris.organizer.inviteFriend(it, anna.id()) } }
        val vm = home(anna)
        awaitMain { vm.state.value.current.firstLoad == FirstLoad.Done && vm.state.value.pending.size == 2 }

        vm.onAction(EventsAction.Answer(party, Rsvp.Going))
        // The answer is held in answering at once and applied only after ANSWER_MOTION_MILLIS on
        // the looper clock.
        assertEquals(Rsvp.Going, vm.state.value.answering[party])
        later(ANSWER_MOTION_MILLIS)
        awaitMain { vm.state.value.answering.isEmpty() }
        val shown = vm.state.value.current.items.first { it.id == party }
        // Going, with 2 going: the organizer plus the new answer.
        assertEquals(Rsvp.Going to 2, shown.rsvp to shown.goingCount)
        // The answered event leaves the pending list; the other stays.
        assertEquals(listOf(picnic), vm.state.value.pending.map { it.id })
        val saved = { runBlocking { (anna.events.list(EventsTab.Upcoming, null) as ApiResult.Success).value.items } }
        awaitMain { saved().first { it.id == party }.rsvp == Rsvp.Going }

        // The organizer cancels meanwhile: the answer shows, then goes back with a toast.
        runBlocking { boris.organizer.cancel(picnic) }
        // Answered after the server-side cancel, so the call fails once the motion delay has
        // passed.
        vm.onAction(EventsAction.Answer(picnic, Rsvp.Maybe))
        later(ANSWER_MOTION_MILLIS)
        awaitMain { vm.state.value.toast != null }
        assertIs<EventsToast.Error>(vm.state.value.toast)
        // The rollback restores Pending and keeps the event in the pending list.
        assertEquals(Rsvp.Pending, vm.state.value.current.items.first { it.id == picnic }.rsvp)
        assertEquals(listOf(picnic), vm.state.value.pending.map { it.id })
    }

    @Test
    fun friendsFeedJoinAndUndo() = TestApp().use { app ->
        val anna = app.signedIn("+79990000001", "anna")
        val boris = app.signedIn("+79990000002", "boris")
        val vm = home(anna)
        vm.onAction(EventsAction.SelectTab(EventsTab.Friends))
        awaitMain { vm.state.value.current.firstLoad == FirstLoad.Done }
        // With no friends, the tab still finishes loading and flags noFriends.
        assertTrue(vm.state.value.noFriends)

        befriend(boris, anna, "anna")
        val open = boris.create("Открытая", now + 1.days, open = true)
        boris.create("Только по приглашению", now + 1.days)
        vm.onAction(EventsAction.Refresh)
        awaitMain { !vm.state.value.refreshing }
        // The invite-only event stays out of the friends feed; only the open one shows.
        val item = vm.state.value.current.items.single()
        assertTrue(item.open)
        // Going lists the organizer by name.
        assertEquals(listOf("boris"), item.going.map { it.name })

        vm.onAction(EventsAction.Join(open))
        // Join sets the toast and a Pending request synchronously; the organizer's list is polled
        // afterwards.
        assertEquals(EventsToast.JoinSent(open), vm.state.value.toast)
        assertEquals(JoinRequest.Pending, vm.state.value.current.items.single().joinRequest)
        val asked = { runBlocking { (boris.organizer.joinRequests(open) as ApiResult.Success).value.map { it.userId } } }
        awaitMain { asked() == listOf(anna.id()) }

        vm.onAction(EventsAction.CancelJoin(open))
        assertNull(vm.state.value.current.items.single().joinRequest)
        awaitMain { asked().isEmpty() }
    }

    @Test
    fun offlineShowsTheSavedSnapshot() {
        val cache = FileCacheStore(Files.createTempDirectory("events").toString())
        // The graph is returned out of use, so it keeps the same file cache after the app closes.
        val g = TestApp().use { app ->
            app.signedIn("+79990000001", "anna", cache = cache).also { g ->
                g.create("Сохранённая", now + 1.hours)
                val vm = home(g)
                val month = CalendarViewModel(g.events, changes = g.eventChanges)
                // Both the list and the month must finish loading online first, or there would be
                // no snapshot to fall back on.
                awaitMain { vm.state.value.current.firstLoad == FirstLoad.Done && !month.state.value.loading }
            }
        }
        // The stand-in is stopped: the list and the month come from the cache, marked as saved copies.
        val vm = home(g)
        // offline is set once the fetch fails, and the items come from the saved copy.
        awaitMain { vm.state.value.current.offline }
        assertEquals(listOf("Сохранённая"), vm.state.value.current.items.map { it.title })
        assertTrue(vm.state.value.current.savedAt != null)
        val month = CalendarViewModel(g.events, changes = g.eventChanges)
        // The month reports an error yet still shows its cached days.
        awaitMain { month.state.value.error != null }
        assertEquals(listOf("Сохранённая"), month.state.value.days.values.flatten().map { it.title })
        assertTrue(month.state.value.savedAt != null)
    }

    @Test
    fun searchWaitsForTwoCharactersAndSearchesUpcomingAndPast() = TestApp().use { app ->
        val g = app.signedIn("+79990000001", "anna")
        g.create("Кино у Бори", now + 1.days)
        g.create("Кинопоказ", now - 5.days)
        val bath = g.create("Баня", now + 2.days)
        // A second user joins the bath event by link; their display name is searched for below.
        app.signedIn("+79990000002", "vera", "Вера Соколова").joinByLink(g, bath)
        val vm = SearchViewModel(g.events)
        vm.onQuery("к")
        later(400)
        // One character: even after 400 ms there is no loading and no results.
        assertEquals(false to null, vm.state.value.loading to vm.state.value.results)

        vm.onQuery("ки")
        later(100)
        // Typing again within 100 ms restarts the debounce, so only the last query is searched
        // after 300 ms of quiet.
        vm.onQuery("кино")
        later(300)
        awaitMain { vm.state.value.results != null }
        val results = vm.state.value.results!!
        assertEquals("кино", results.query)
        // The lowercase query matches capitalised titles in both tabs, split into upcoming and
        // past.
        assertEquals(listOf("Кино у Бори") to listOf("Кинопоказ"), results.upcoming.map { it.title } to results.past.map { it.title })

        // A member's name finds the event too.
        vm.onQuery("соколова")
        later(300)
        awaitMain { vm.state.value.results?.query == "соколова" }
        assertEquals(listOf("Баня"), vm.state.value.results!!.upcoming.map { it.title })
    }

    @Test
    fun calendarMonthDayAndYearOverview() = TestApp().use { app ->
        val g = app.signedIn("+79990000001", "anna")
        val today = now.toLocalDateTime(zone).date
        // Noon today in the system zone, so the event falls on today's date whatever the current
        // hour.
        val id = g.create("Обед", LocalDateTime(today, LocalTime(12, 0)).toInstant(zone))
        val vm = CalendarViewModel(g.events, changes = g.eventChanges)
        awaitMain { !vm.state.value.loading }
        // The selected day starts as today.
        assertEquals(listOf(id), vm.state.value.selectedItems.map { it.id })
        assertEquals(DayMark.Going, dayMark(vm.state.value.days.getValue(today)))

        // TogglePicker opens the year view, which loads the overview and the first year with
        // events.
        vm.onAction(CalendarAction.TogglePicker)
        awaitMain { vm.state.value.overview != null && vm.state.value.firstYear != null }
        val year = vm.state.value.overview!!
        assertEquals(today.year, vm.state.value.firstYear)
        // One event in all, organized by this user.
        assertEquals(1 to 1, year.summary.total to year.summary.organized)
        assertEquals(listOf(DayMark.Going), year.tiles[today.month.ordinal].marks)
        // Month ordinal indexes tiles from 0, while busiestMonth counts from 1, hence the +1.
        assertEquals(today.month.ordinal + 1, year.summary.favourite!!.busiestMonth)
        // The first year with events is this one, so there is no earlier year to go back to.
        assertTrue(!vm.state.value.canGoBackInYears)
    }
}
