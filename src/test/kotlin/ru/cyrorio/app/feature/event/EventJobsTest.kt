/*
 * Drives the event screen's view model end to end under AppRunner. Each test signs users in
 * through TestApp and builds friendships, events and invites through the app's own repositories.
 * It then sends EventAction values and polls the main looper until the state or the collected
 * effects match. The helpers block with runBlocking and cast results to ApiResult.Success, so a
 * fixture call that fails throws at setup rather than passing quietly. The last two tests call the
 * pure functions deadlineOf and mapLinks directly, without a TestApp.
 */
package ru.cyrorio.app.feature.event

import android.os.Looper
import androidx.lifecycle.viewModelScope
import java.time.Duration
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.plus
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import ru.cyrorio.api.model.ErrorCode
import ru.cyrorio.api.model.GuestRsvpRequest
import ru.cyrorio.app.AppGraph
import ru.cyrorio.app.AppRunner
import ru.cyrorio.app.TestApp
import ru.cyrorio.app.awaitMain
import ru.cyrorio.app.core.network.ApiError
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.IdempotencyKey
import ru.cyrorio.app.feature.befriend
import ru.cyrorio.app.feature.eventform.EventDraft
import ru.cyrorio.app.feature.meetup
import ru.cyrorio.app.feature.eventform.FormTime
import ru.cyrorio.app.feature.events.JoinRequest
import ru.cyrorio.app.feature.events.Rsvp
import ru.cyrorio.app.feature.events.WayStatus
import ru.cyrorio.app.feature.place.PlacePick
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlin.time.Clock
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

/** The event screen's jobs, through EventViewModel as MainRoutes builds it, against the backend stand-in. */
@RunWith(AppRunner::class)
class EventJobsTest {

    /**
     * Passes the graph's repositories in the order the screen's route uses; the view model starts
     * loading on its own when built, so tests only wait on its state and send no load action.
     */
    private fun AppGraph.screen(id: String) = EventViewModel(id, event, events, eventChanges, organizer)

    /**
     * Starts collecting in viewModelScope and returns the live list, which fills as effects
     * arrive; tests call it before the action whose effect they need to see.
     */
    private fun EventViewModel.effects() = mutableListOf<EventEffect>().also { list ->
        viewModelScope.launch { effects.collect { list += it } }
    }

    /**
     * Ready alone is not enough, because participants arrive separately; counts and answer checks
     * wait for at least one, since the organizer is listed as going.
     */
    private fun EventViewModel.ready() = awaitMain { state.value.load == EventLoad.Ready && state.value.participants.isNotEmpty() }

    /** Like awaitMain, with the main looper's clock moving on (the answer waits 700 ms on it). */
    private fun awaitTimed(done: () -> Boolean) =
        awaitMain { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

    private fun inDays(days: Int, hour: Int = 19): LocalDateTime {
        // Today's date in the form's system zone plus whole days, with the time fixed at hour:00,
        // so inDays(1) is tomorrow at 19:00 local whatever the current hour.
        val d = FormTime.system().now().date.plus(DatePeriod(days = days))
        return LocalDateTime(d.year, d.month, d.day, hour, 0)
    }

    private val cafe = PlacePick(id = null, name = "Кафе", address = "Тверская, 1", point = GeoPoint(55.75, 37.61))

    /** An event made through the form's repository, as a fixture. */
    private fun AppGraph.made(title: String, start: LocalDateTime = inDays(1), place: PlacePick? = cafe, open: Boolean = false): String = runBlocking {
        // The draft carries the system zone's id, so the local start maps to the same instant on
        // the server.
        val draft = EventDraft(title = title, start = start, timezone = FormTime.system().zone, place = place, open = open)
        (eventForm.create(draft, IdempotencyKey.generate()) as ApiResult.Success).value
    }

    /**
     * me.id() is read only on graphs made by signedIn, so the !! holds here.
     */
    private fun AppGraph.id() = runBlocking { me.id()!! }

    /**
     * Unwraps a success or throws on any failure, so it is used only where the call must succeed;
     * refused calls are checked by casting to ApiResult.Failure instead.
     */
    private fun <T> ok(call: suspend () -> ApiResult<T>): T = runBlocking { (call() as ApiResult.Success).value }

    /** Anna, her friend Bob, and Anna's dinner with Bob invited. */
    private fun TestApp.dinnerWithBob(): Triple<AppGraph, AppGraph, String> {
        val anna = signedIn("+79990000001", "anna")
        val bob = signedIn("+79990000002", "bob")
        befriend(anna, bob, "bob")
        val id = anna.made("Ужин")
        // Inviting needs the friendship made just above; the invitee's RSVP starts Pending, which
        // the rollback test below relies on.
        ok { anna.organizer.inviteFriend(id, bob.id()) }
        return Triple(anna, bob, id)
    }

    @Test
    fun loadShowsPeopleWeatherAndClashNotFoundAndRetry() = TestApp().use { app ->
        val anna = app.signedIn("+79990000001", "anna")
        val bob = app.signedIn("+79990000002", "bob")
        val id = anna.made("Ужин")
        // Same default start as the dinner, tomorrow at 19:00, so this becomes the clash the
        // dinner's screen reports.
        val other = anna.made("Кино", place = null)
        // Fifteen days out falls past the two-week forecast window, so this event gets
        // forecast_unavailable.
        val far = anna.made("Поход", start = inDays(15))

        val vm = anna.screen(id)
        vm.ready()
        // Weather and clash load after the main detail, so they need their own wait after ready().
        awaitMain { vm.state.value.weather != null && vm.state.value.clash != null }
        assertEquals("Ужин", vm.state.value.detail?.item?.title)
        assertEquals(other, vm.state.value.clash?.id)
        // Only the organizer is a participant so far, counted as going.
        assertEquals(RsvpCounts(going = 1, maybe = 0, pending = 0, notGoing = 0), vm.state.value.counts)
        // forecast_unavailable (beyond the stand-in's two weeks) shows no weather line and no error.
        // A refresh waits for the side lines to load.
        val later = anna.screen(far).also { it.ready(); it.onAction(EventAction.Refresh) }
        // Waiting for one finished refresh with refreshing false shows the refresh completes even
        // though the forecast failed.
        awaitMain { later.state.value.refreshes == 1 && !later.state.value.refreshing }
        assertNull(later.state.value.weather)
        assertEquals(EventLoad.Ready, later.state.value.load)

        // An id the server doesn't know ends in NotFound, a different state from the Failed a
        // refused user gets.
        val none = anna.screen("e-none")
        awaitMain { none.state.value.load == EventLoad.NotFound }

        // A stranger is refused; once invited, Retry loads the event.
        val stranger = bob.screen(id)
        // Neither a friend nor an invitee, this user's load ends as Failed.
        awaitMain { stranger.state.value.load is EventLoad.Failed }
        befriend(anna, bob, "bob")
        ok { anna.organizer.inviteFriend(id, bob.id()) }
        // Retry reloads on the same view model; the invite sent in between lets it succeed, and
        // the new member's RSVP is Pending.
        stranger.onAction(EventAction.Retry)
        stranger.ready()
        assertEquals(Rsvp.Pending, stranger.state.value.detail?.item?.rsvp)
    }

    @Test
    fun remindMuteAnswerPlusOneWayAndLeave() = TestApp().use { app ->
        val (anna, bob, id) = app.dinnerWithBob()

        // The owner reminds the one who hasn't answered.
        val host = anna.screen(id).also { it.ready() }
        // Remind reaches one person, the invitee who hasn't answered; the organizer's own going
        // answer isn't counted.
        host.onAction(EventAction.Remind)
        awaitMain { host.state.value.toast == EventToast.Reminded(1) }

        val vm = bob.screen(id).also { it.ready() }
        // Mute, then the toast's undo unmutes.
        vm.onAction(EventAction.ToggleMute)
        // The toast is set synchronously inside onAction, before the server call lands; the
        // server's muted flag is polled after.
        assertEquals(EventToast.Muted, vm.state.value.toast)
        awaitMain { ok { bob.event.get(id) }.muted }
        // The second toggle is the undo: local state flips back at once, and the server is polled
        // until it reports unmuted.
        vm.onAction(EventAction.ToggleMute)
        assertEquals(false, vm.state.value.muted)
        awaitMain { !ok { bob.event.get(id) }.muted }

        vm.onAction(EventAction.Answer(Rsvp.Going))
        // The answer waits 700 ms on the main looper's clock, so awaitTimed moves that clock;
        // going rises from 1 to 2.
        awaitTimed { vm.state.value.counts?.going == 2 && vm.state.value.toast == EventToast.Going }
        awaitMain { ok { bob.event.get(id) }.item.rsvp == Rsvp.Going }

        vm.onAction(EventAction.TogglePlusOne)
        // The plus-one is first checked from the organizer's side, through the participant list,
        // then on this screen's own detail.
        awaitMain { ok { anna.event.participants(id, null) }.items.any { it.plusOne } }
        awaitMain { vm.state.value.detail?.item?.myPlusOne == true }

        vm.onAction(EventAction.SetWay(WayStatus.OnWay, 15))
        awaitMain { ok { bob.event.get(id) }.item.myWay == WayStatus.OnWay }
        // A null status clears the way line both on the server and in the screen's detail.
        vm.onAction(EventAction.SetWay(null))
        awaitMain { ok { bob.event.get(id) }.item.myWay == null && vm.state.value.detail?.item?.myWay == null }

        // Collection starts before Leave so the Left effect is caught.
        val effects = vm.effects()
        vm.onAction(EventAction.Leave)
        awaitMain { effects == listOf(EventEffect.Left) }
        // After leaving, only the organizer remains.
        assertEquals(1, ok { anna.event.participants(id, null) }.items.size)
    }

    @Test
    fun theOrganizerSeesWhoHasNotAnsweredNotWhoAskedToJoin() = TestApp().use { app ->
        val (anna, bob, _) = app.dinnerWithBob()
        val carol = app.signedIn("+79990000003", "carol")
        befriend(anna, carol, "carol")
        // A second, open event; the invite below applies to it, not to the dinner from
        // dinnerWithBob.
        val id = anna.made("Пикник", open = true)
        ok { anna.organizer.inviteFriend(id, bob.id()) }
        // Builds a fresh screen each call, so the pair reflects server state: the answered count
        // and the remind state computed against the event's end.
        fun progress() = anna.screen(id).also { it.ready() }.state.value.detail!!.let { it.item.answered to it.item.remindState(it.endsAt) }
        // «Ответили 1 из 2» and «Напомнить»: Bob owes an answer.
        assertEquals(1 to RemindState.Ready, progress())
        // Carol's request to join is no answer owed: once Bob answers, all 2 of 2 have, and nobody is left to remind.
        ok { carol.events.requestJoin(id, IdempotencyKey.generate()) }
        // After the invitee answers, answered is 2 and remindState is null, because the join
        // request adds no one to remind.
        ok { bob.events.answer(id, Rsvp.Going) }
        assertEquals(2 to null, progress())
    }

    @Test
    fun answerRollsBackWhenRefused() = TestApp().use { app ->
        val (anna, bob, id) = app.dinnerWithBob()
        val vm = bob.screen(id).also { it.ready() }
        // Cancelling on the server after the screen has loaded makes the later answer fail, while
        // the screen still shows the event.
        ok { anna.organizer.cancel(id) }

        vm.onAction(EventAction.Answer(Rsvp.Maybe))
        awaitTimed { vm.state.value.toast is EventToast.Error }
        // The optimistic Maybe is rolled back to Pending, and the counts return to one going and
        // one pending.
        assertEquals(Rsvp.Pending, vm.state.value.detail?.item?.rsvp)
        assertEquals(RsvpCounts(going = 1, maybe = 0, pending = 1, notGoing = 0), vm.state.value.counts)
    }

    @Test
    fun joinCancelJoinShareAndDelete() = TestApp().use { app ->
        val anna = app.signedIn("+79990000001", "anna")
        val carol = app.signedIn("+79990000003", "carol")
        befriend(anna, carol, "carol")
        val closed = anna.made("Ужин")
        val id = anna.made("Пикник", open = true)

        // An invite-only event is not for a friend of a member to see or ask to join.
        assertEquals(ErrorCode.not_member, ((runBlocking { carol.events.requestJoin(closed, IdempotencyKey.generate()) } as ApiResult.Failure).error as ApiError.Server).code)
        // A friend of a member sees an open one and asks to join, then takes the request back.
        val guest = carol.screen(id)
        // Waits only for Ready, without the participant check that ready() adds.
        awaitMain { guest.state.value.load == EventLoad.Ready }
        guest.onAction(EventAction.Join)
        // Join marks the request Pending synchronously; the organizer's request list is polled
        // afterwards.
        assertEquals(JoinRequest.Pending, guest.state.value.detail?.item?.joinRequest)
        awaitMain { ok { anna.organizer.joinRequests(id) }?.size == 1 }
        guest.onAction(EventAction.CancelJoin)
        // CancelJoin clears the request locally at once, and the server side is then polled empty.
        assertNull(guest.state.value.detail?.item?.joinRequest)
        awaitMain { ok { anna.organizer.joinRequests(id) }.isNullOrEmpty() }

        // Share takes a new link first, then the same active one.
        val vm = anna.screen(id).also { it.ready() }
        val effects = vm.effects()
        vm.onAction(EventAction.Share)
        awaitMain { effects.size == 1 }
        vm.onAction(EventAction.Share)
        awaitMain { effects.size == 2 }
        val link = assertIs<EventEffect.Share>(effects[0]).link
        assertNotNull(link)
        // The two Share effects are equal, so the second Share returns the same active link
        // instead of making a new one.
        assertEquals(effects[0], effects[1])

        vm.onAction(EventAction.Delete)
        awaitMain { effects.size == 3 }
        // Delete ends with the same Left effect as leaving, and the event then loads as NotFound
        // even for its owner.
        assertEquals(EventEffect.Left, effects[2])
        val gone = anna.screen(id)
        awaitMain { gone.state.value.load == EventLoad.NotFound }
    }

    @Test
    fun goingCountsTheMembersAndGuestsApart() = TestApp().use { app ->
        val (id, people) = app.meetup(2)
        val (anna, boris) = people
        ok { boris.event.setPlusOne(id, true) }
        // A web guest answers through the invite link's token, outside the member list.
        app.webGuest(ok { anna.organizer.newLink(id) }.token, "Гость", GuestRsvpRequest.Status.going)
        val item = anna.screen(id).also { it.ready() }.state.value.detail!!.item
        // «Кто идёт 4 из 4»: two members going, Boris's +1 and a web guest; the way line counts the members.
        assertEquals(listOf(2, 2, 4, 4), listOf(item.goingCount, item.guestCount, item.goingWithGuests, item.participantCount + item.guestCount))
        // Way counts cover members only: neither member has set a way status, so notYet is 2.
        assertEquals(2, item.wayCounts().notYet)
    }

    @Test
    fun belowZeroItSnows() = TestApp().use { app ->
        val anna = app.signedIn("+79990000001", "anna")
        // One day ahead stays inside the forecast window.
        val at = Clock.System.now() + 1.days
        // Near the pole it is below zero all year: wherever rain would be likely or possible, it is snow.
        val wet = (0..9).map { ok { anna.event.weather(GeoPoint(89.9, it * 0.1), at) }!! }.filter { it.precipChance >= 30 }
        // At least one wet point is required, so the check can't pass on an empty list; then every
        // wet point must be at or below zero with snow.
        assertTrue(wet.isNotEmpty() && wet.all { it.tempC <= 0 && it.sky == Sky.Snow })
    }

    @Test
    fun answerDeadlineWithinTheHourRoundsUpToOne() {
        // A single captured now is passed in, so both deadlines are measured from the same
        // instant.
        val now = Clock.System.now()
        // Hours left round up: 30 seconds gives 1, and 61 minutes gives 2, not 1.
        assertEquals(1, (deadlineOf(now + 30.seconds, "Europe/Moscow", now) as Deadline.Soon).hoursLeft)
        assertEquals(2, (deadlineOf(now + 61.minutes, "Europe/Moscow", now) as Deadline.Soon).hoursLeft)
    }

    @Test
    fun mapsLinkPointsAtThePlace() {
        // With a point, the geo URI carries the coordinates in both the path and the query, with
        // the percent-encoded name as the label.
        val links = mapLinks("Кафе", "Тверская, 1", GeoPoint(55.75, 37.61))!!
        assertEquals("geo:55.75,37.61?q=55.75,37.61(%D0%9A%D0%B0%D1%84%D0%B5)", links.geo)
        // Without a point the URI falls back to 0,0 followed by a query.
        assertTrue(mapLinks("", "Тверская, 1", null)!!.geo.startsWith("geo:0,0?q="))
        // With no name, no address and no point there are no links at all.
        assertNull(mapLinks("", "", null))
    }
}
