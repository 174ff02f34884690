/*
 * Runs poll flows end to end against the test backend through PollsViewModel and
 * DecidePollViewModel, built with the arguments the event screen uses. Events come from newEvent,
 * which goes through the event form's own create, so the polls attach to real event ids. Each
 * action is sent with onAction, and the test then waits with awaitMain on a state flag such as
 * loaded, created, busy or closed. This is needed because requests finish asynchronously and later
 * actions use ids returned by earlier ones. savedChanges collects EventChange.Saved ids from the
 * shared change stream while a block runs, which shows that choosing a winner announces the edited
 * event.
 */
package ru.cyrorio.app.feature.poll

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlin.time.Clock
import kotlin.time.Duration.Companion.days
import kotlin.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import ru.cyrorio.app.AppGraph
import ru.cyrorio.app.AppRunner
import ru.cyrorio.app.TestApp
import ru.cyrorio.app.awaitMain
import ru.cyrorio.app.core.designsystem.UiText
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.feature.event.GeoPoint
import ru.cyrorio.app.feature.events.EventChange
import ru.cyrorio.app.feature.place.PlacePick
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import ru.cyrorio.app.core.network.IdempotencyKey
import ru.cyrorio.app.feature.eventform.EventDraft
import ru.cyrorio.app.feature.eventform.VoteOptions
import ru.cyrorio.app.feature.eventform.VoteRules

/** A new event a week ahead (or with its date to be voted on), made through the app's own create; returns its id. */
internal fun AppGraph.newEvent(title: String = "Встреча", dateless: Boolean = false): String {
    // A week ahead in Moscow local time, turned into a LocalDateTime because EventDraft takes a
    // wall-clock start together with a zone name.
    val start = (Clock.System.now() + 7.days).toLocalDateTime(TimeZone.of("Europe/Moscow"))
    val draft = EventDraft(title = title, start = start, timezone = "Europe/Moscow", vote = dateless)
    // Each call generates its own idempotency key, and a failed create throws on the cast.
    return (runBlocking { eventForm.create(draft, IdempotencyKey.generate()) } as ApiResult.Success).value
}

/** Polls of an event, through the view models as the event screen builds them (MainRoutes). */
@RunWith(AppRunner::class)
class PollsTest {
    /** EventChange.Saved ids published while [block] runs. */
    private fun AppGraph.savedChanges(block: (List<String>) -> Unit) {
        // The list is handed to block while it is still filling, so assertions inside the block
        // see the ids collected so far.
        val seen = mutableListOf<String>()
        // The collector runs on the main dispatcher, so ids are appended as the main looper turns,
        // for example during awaitMain inside the block.
        val scope = CoroutineScope(Dispatchers.Main.immediate)
        eventChanges.changes.onEach { if (it is EventChange.Saved) seen += it.eventId }.launchIn(scope)
        // The scope is cancelled even if block throws, so the collector never outlives the block.
        try { block(seen) } finally { scope.cancel() }
    }

    @Test
    fun customPollCreateVoteOptionsCloseDelete() = TestApp().use { app ->
        val g = app.signedIn("+79990000001", "anna")
        val id = g.newEvent()
        val vm = PollsViewModel(id, g.polls, OwnBlocks(dateless = true, placeless = true), g.me, g.eventChanges, g.myDays)
        awaitMain { vm.state.value.loaded }
        // Labels are trimmed and blank ones dropped, so three entries give two options.
        vm.onAction(PollsAction.Create(PollDraft("Что берём?", listOf(" Пиццу ", "Суши", ""))))
        awaitMain { vm.state.value.created }
        val poll = vm.state.value.polls.single()
        assertEquals(listOf("Пиццу", "Суши"), poll.options.map { it.label })
        // Destructuring relies on there being exactly these two options, in the order given.
        val (pizza, sushi) = poll.options.map { it.id }

        // Single choice: a second option replaces the vote, a tap on the chosen one takes it back.
        vm.onAction(PollsAction.Toggle(poll.id, pizza))
        // busy holds the ids of polls with a request in flight; waiting until this poll leaves it
        // keeps the next toggle from racing the first one.
        awaitMain { poll.id !in vm.state.value.busy }
        vm.onAction(PollsAction.Toggle(poll.id, sushi))
        awaitMain { poll.id !in vm.state.value.busy }
        // Single choice: the sushi vote replaced the pizza vote.
        assertEquals(setOf(sushi), vm.state.value.polls.single().myVotes)
        // The second option's voterIds list only the current user.
        assertEquals(listOf(vm.state.value.myId), vm.state.value.polls.single().options[1].voterIds)
        vm.onAction(PollsAction.Toggle(poll.id, sushi))
        awaitMain { poll.id !in vm.state.value.busy }
        // Toggling the chosen option again withdrew the vote, leaving zero voters.
        assertEquals(0, vm.state.value.polls.single().voters)

        vm.onAction(PollsAction.AddOption(poll.id, "Шашлык"))
        awaitMain { vm.state.value.polls.single().options.size == 3 }
        // An added option is appended at the end.
        val kebab = vm.state.value.polls.single().options.last().id
        vm.onAction(PollsAction.RemoveOption(poll.id, kebab))
        awaitMain { vm.state.value.polls.single().options.size == 2 }

        vm.onAction(PollsAction.Close(poll.id))
        awaitMain { vm.state.value.polls.single().closed }
        // Closing without a choice leaves chosenId null.
        assertNull(vm.state.value.polls.single().chosenId)
        // Closed polls take no votes.
        vm.onAction(PollsAction.Toggle(poll.id, pizza))
        // This is checked right after the action, with no wait: a closed poll sends no request, so
        // nothing becomes busy.
        assertTrue(vm.state.value.busy.isEmpty())

        vm.onAction(PollsAction.Delete(poll.id))
        // Also checked without waiting: the poll leaves local state at once, and the server
        // deletion is awaited on the next line.
        assertTrue(vm.state.value.polls.isEmpty())
        awaitMain { (runBlocking { g.polls.polls(id) } as ApiResult.Success).value.isEmpty() }
    }

    @Test
    fun pickingTheWinnerPublishesTheEventChange() = TestApp().use { app ->
        val g = app.signedIn("+79990000001", "anna")
        val id = g.newEvent()
        val vm = PollsViewModel(id, g.polls, OwnBlocks(dateless = false), g.me, g.eventChanges, g.myDays)
        awaitMain { vm.state.value.loaded }
        // Options five and six days ahead; choosing the second should move the event's start
        // there.
        val day = Clock.System.now() + 5.days
        vm.onAction(PollsAction.CreateDates(listOf(day, day + 1.days)))
        awaitMain { vm.state.value.created }
        val poll = vm.state.value.polls.single()
        assertEquals(PollKind.Date, poll.kind)
        // Choose is sent inside the block so that its Saved change is caught while collection
        // runs.
        g.savedChanges { saved ->
            vm.onAction(PollsAction.Choose(poll.id, poll.options[1].id))
            awaitMain { vm.state.value.polls.single().closed }
            // Exactly one Saved change, and it names this event.
            assertEquals(listOf(id), saved)
        }
        assertEquals(poll.options[1].id, vm.state.value.polls.single().chosenId)
        val event = runBlocking { g.event.get(id) } as ApiResult.Success
        // The chosen option's start becomes the event's start.
        assertEquals(poll.options[1].startsAt, event.value.item.startsAt)
    }

    @Test
    fun datePollOnTheEventScreen() = TestApp().use { app ->
        val g = app.signedIn("+79990000001", "anna")
        val id = g.newEvent(dateless = true)
        val vm = DecidePollViewModel(id, g.polls, g.eventChanges, g.me, g.myDays)
        awaitMain { vm.state.value.loaded }
        // A fresh dateless event has no decide poll yet.
        assertNull(vm.state.value.poll)
        // Truncated to whole seconds, so the later comparison with the event's start involves no
        // sub-second part.
        val day = Instant.fromEpochSeconds((Clock.System.now() + 3.days).epochSeconds)
        vm.onAction(DecidePollAction.Start(listOf(day)))
        awaitMain { vm.state.value.poll != null }
        // The same date again is refused before any request.
        vm.onAction(DecidePollAction.AddDate(day))
        // The duplicate date is rejected locally with a resource toast, and busy stays false
        // because no request was sent.
        assertTrue(vm.state.value.toast is UiText.Resource)
        assertTrue(!vm.state.value.busy)
        vm.onAction(DecidePollAction.AddDate(day + 1.days))
        awaitMain { vm.state.value.poll!!.options.size == 2 }
        val later = vm.state.value.poll!!.options.last().id
        vm.onAction(DecidePollAction.Toggle(later))
        awaitMain { !vm.state.value.busy }
        // myVotes holds only the newly added date.
        assertEquals(setOf(later), vm.state.value.poll!!.myVotes)
        // Reopened, the section finds the open poll again.
        val again = DecidePollViewModel(id, g.polls, g.eventChanges, g.me, g.myDays)
        // A second view model for the same event finds the open poll by loading it itself.
        awaitMain { again.state.value.poll?.id == vm.state.value.poll!!.id }
        g.savedChanges { saved ->
            vm.onAction(DecidePollAction.Choose(later))
            awaitMain { vm.state.value.poll!!.closed }
            assertEquals(listOf(id), saved)
        }
        val event = runBlocking { g.event.get(id) } as ApiResult.Success
        // Choosing the later option set the event's start to the first day plus one day.
        assertEquals(day + 1.days, event.value.item.startsAt)
    }

    @Test
    fun placePollWithSavedAndNewPlaces() = TestApp().use { app ->
        val g = app.signedIn("+79990000001", "anna")
        val id = g.newEvent()
        val saved = (runBlocking { g.places.create("Кофейня", "Тверская, 1", GeoPoint(55.76, 37.61)) } as ApiResult.Success).value
        // Built with kind Place and without the myDays argument.
        val vm = DecidePollViewModel(id, g.polls, g.eventChanges, g.me, kind = PollKind.Place)
        awaitMain { vm.state.value.loaded }
        val park = PlacePick(null, "Парк", "Лужники", GeoPoint(55.71, 37.55))
        // Without suggestions two places are needed.
        vm.onAction(DecidePollAction.StartPlaces(listOf(saved.toPick()), multiple = true, suggestions = false))
        assertTrue(!vm.state.value.busy && vm.state.value.poll == null)
        vm.onAction(DecidePollAction.StartPlaces(listOf(saved.toPick(), park), multiple = true, suggestions = false))
        awaitMain { vm.state.value.poll != null }
        val poll = vm.state.value.poll!!
        // The saved place keeps its id, while the park, picked with a null id, gives an option
        // whose place id is null.
        assertEquals(listOf(saved.id, null), poll.options.map { it.place?.id })
        assertEquals(false, poll.suggestions)
        // A place without a point is still accepted as an option.
        vm.onAction(DecidePollAction.AddPlace(PlacePick(null, "Бар", "Арбат, 5", null)))
        awaitMain { vm.state.value.poll!!.options.size == 3 }
        vm.onAction(DecidePollAction.RemoveOption(vm.state.value.poll!!.options.last().id))
        awaitMain { vm.state.value.poll!!.options.size == 2 }
        vm.onAction(DecidePollAction.Choose(poll.options[0].id))
        awaitMain { vm.state.value.poll!!.closed }
        val event = (runBlocking { g.event.get(id) } as ApiResult.Success).value
        // Choosing the saved place's option writes its name and id into the event.
        assertEquals("Кофейня" to saved.id, event.placeName to event.placeId)
    }

    @Test
    fun suggestionsAndResultsWithTwoMembers() = TestApp().use { app ->
        val anna = app.signedIn("+79990000001", "anna")
        val boris = app.signedIn("+79990000002", "boris")
        // Each account sends a request to the other before the invitation is made.
        runBlocking { anna.social.sendRequest("boris"); boris.social.sendRequest("anna") }
        val (annaId, borisId) = runBlocking { anna.me.id()!! to boris.me.id()!! }
        val id = anna.newEvent(dateless = true)
        // The invitation makes the second account a member of the event, so it can add a date to
        // the poll.
        assertTrue(runBlocking { anna.organizer.inviteFriend(id, borisId) } is ApiResult.Success)
        // The form may start a date vote with no dates while suggestions are open.
        val rules = VoteRules(multiple = true, suggestions = true)
        // A date vote can start with an empty list of dates while suggestions are on.
        assertTrue(runBlocking { anna.eventForm.startVoting(id, VoteOptions.Dates(emptyList()), rules) } is ApiResult.Success)
        val dates = DecidePollViewModel(id, boris.polls, boris.eventChanges, boris.me, boris.myDays)
        awaitMain { dates.state.value.poll != null }
        val day = Instant.fromEpochSeconds((Clock.System.now() + 4.days).epochSeconds)
        dates.onAction(DecidePollAction.AddDate(day))
        awaitMain { dates.state.value.poll!!.options.size == 1 }
        // The suggested date is credited to the member who added it.
        assertEquals(borisId, dates.state.value.poll!!.options.single().authorId)

        // A poll without suggestions takes no option from another member.
        val annaPolls = PollsViewModel(id, anna.polls, OwnBlocks(dateless = true), anna.me, anna.eventChanges, anna.myDays)
        awaitMain { annaPolls.state.value.loaded }
        annaPolls.onAction(PollsAction.Create(PollDraft("Куда?", listOf("Кино", "Театр"), suggestions = false)))
        awaitMain { annaPolls.state.value.created }
        val poll = annaPolls.state.value.polls.first()
        val borisPolls = PollsViewModel(id, boris.polls, OwnBlocks(dateless = true), boris.me, boris.eventChanges, boris.myDays)
        awaitMain { borisPolls.state.value.loaded }
        borisPolls.onAction(PollsAction.AddOption(poll.id, "Бар"))
        // The refusal comes back as a toast, and the poll keeps its two options.
        awaitMain { borisPolls.state.value.toast != null }
        assertEquals(2, borisPolls.state.value.polls.single { it.id == poll.id }.options.size)
        // The second account votes for the second option.
        borisPolls.onAction(PollsAction.Toggle(poll.id, poll.options[1].id))
        awaitMain { poll.id !in borisPolls.state.value.busy }

        // Results as the results sheet counts them: the leader, and who has not voted.
        annaPolls.onAction(PollsAction.Reload)
        // Reload fetches the polls again so that the other member's vote appears here.
        awaitMain { annaPolls.state.value.polls.first().voters == 1 }
        val results = pollResults(annaPolls.state.value.polls.first(), listOf(annaId, borisId))
        // One vote for the second option puts it first, as the leader.
        assertEquals(listOf("Театр" to true, "Кино" to false), results.sections.map { it.choice.label to it.lead })
        // One vote out of one voter gives 100 percent.
        assertEquals(100, results.sections[0].percent)
        // Of the two member ids passed in, only the one without a vote is listed as not voted.
        assertEquals(listOf(annaId), results.notVoted)
        assertEquals(listOf(borisId), results.sections[0].choice.voterIds)
    }
}
