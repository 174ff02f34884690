/*
 * Drives the event form's view model under AppRunner. Tests send EventFormAction sequences through
 * act, wait for Created or Saved effects, then read the result back through the event, eventForm
 * and polls repositories. A few checks read the backend's Store directly to count events or see a
 * cover key. The tests cover creating with a cover, a repeat rule and place voting, and the extras
 * that run after a create and their retry. They also cover create idempotency, edits that send
 * only what changed, copying, busy days and clashes, and a missing bot draft.
 */
package ru.cyrorio.app.feature.eventform

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.plus
import org.junit.Test
import org.junit.runner.RunWith
import ru.cyrorio.app.AppGraph
import ru.cyrorio.app.AppRunner
import ru.cyrorio.app.TestApp
import ru.cyrorio.app.awaitMain
import ru.cyrorio.app.core.designsystem.CoverPhoto
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.IdempotencyKey
import ru.cyrorio.app.feature.event.GeoPoint
import ru.cyrorio.app.feature.place.PlacePick
import ru.cyrorio.app.feature.poll.PollKind
import ru.cyrorio.backend.Store
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import kotlin.test.assertTrue

/** The event form's jobs, through EventFormViewModel as EventFormNavigation builds it, against the backend stand-in. */
@RunWith(AppRunner::class)
class EventFormJobsTest {

    /**
     * Built as the navigation builds it; in Edit and copy modes it loads the source on its own, so
     * tests wait for FormLoad.Ready.
     */
    private fun AppGraph.form(mode: FormMode) = EventFormViewModel(mode, eventForm, event, eventChanges, organizer)

    /**
     * Starts collecting in viewModelScope and returns the live list; call it before the action
     * whose effect is needed.
     */
    private fun EventFormViewModel.effects() = mutableListOf<EventFormEffect>().also { list ->
        viewModelScope.launch { effects.collect { list += it } }
    }

    /**
     * Every argument is built before any action runs, so a Cover argument copies the look as it
     * was before act was called.
     */
    private fun EventFormViewModel.act(vararg actions: EventFormAction) = actions.forEach(::onAction)

    /**
     * Tomorrow in the form's system time, so every draft here starts in the future.
     */
    private val tomorrow = FormTime.system().now().date.plus(DatePeriod(days = 1))

    /** An event made through the form's repository, as a fixture. */
    private fun AppGraph.made(draft: EventDraft): String = runBlocking {
        (eventForm.create(draft, IdempotencyKey.generate()) as ApiResult.Success).value
    }

    /**
     * Starts at hour:00 tomorrow, with no end set.
     */
    private fun draft(title: String, hour: Int = 19) =
        EventDraft(title = title, start = LocalDateTime(tomorrow.year, tomorrow.month, tomorrow.day, hour, 0), timezone = FormTime.system().zone)

    /**
     * The places differ only by latitude, with an empty address.
     */
    private fun place(name: String, lat: Double) = PlacePick(id = null, name = name, address = "", point = GeoPoint(lat, 37.6))

    @Test
    fun createWithCoverRepeatAndPlaceVoteThenReadyScreenGivesInviteLink() = TestApp().use { app ->
        val g = app.signedIn("+79990000001", "anna")
        val vm = g.form(FormMode.Create())
        val effects = vm.effects()
        vm.act(
            EventFormAction.Title("Пикник"),
            EventFormAction.Cover(vm.state.value.draft.look.copy(photo = CoverPhoto.Local(ByteArray(2048) { 7 }))),
            EventFormAction.Repeat(RepeatRule(Frequency.Biweekly, tomorrow.plus(DatePeriod(months = 2)))),
            EventFormAction.Open(true),
            EventFormAction.PlaceVote(true),
            EventFormAction.VotePlaces(listOf(place("Парк", 55.7), place("Сад", 55.8))),
            EventFormAction.Submit,
        )
        // Submit creates the event and then its extras; the single Created effect comes only after
        // all of them, as the next test shows on failure.
        awaitMain { effects.isNotEmpty() }
        val id = (effects.single() as EventFormEffect.Created).id
        val event = runBlocking { (g.event.get(id) as ApiResult.Success).value }
        assertEquals("Пикник", event.item.title)
        // A photo URL shows the 2048-byte local cover was uploaded.
        assertNotNull(event.item.photoUrl)
        assertEquals(Frequency.Biweekly, event.item.repeat)
        assertTrue(event.item.placeVoting)
        assertTrue(event.item.open)
        // The repeat rule lives on the series, reached through the event's seriesId.
        val series = runBlocking { (g.eventForm.series(event.seriesId!!) as ApiResult.Success).value }
        assertEquals(RepeatRule(Frequency.Biweekly, tomorrow.plus(DatePeriod(months = 2))), series)

        // The ready screen fetches an invite link and the detail on its own.
        val ready = EventReadyViewModel(id, g.event, g.eventForm)
        awaitMain { ready.state.value.link != null && ready.state.value.detail != null }
        assertTrue(ready.state.value.link!!.contains("invite/"))
        assertEquals("Пикник", ready.state.value.detail?.item?.title)
    }

    @Test
    fun extrasRunInOrderAndRetriesMakeNoSecondEvent() = TestApp().use { app ->
        val g = app.signedIn("+79990000001", "anna")
        val vm = g.form(FormMode.Create())
        val effects = vm.effects()
        vm.act(
            EventFormAction.Title("Пикник"),
            // Too big for the server: the cover, the first extra, fails.
            EventFormAction.Cover(vm.state.value.draft.look.copy(photo = CoverPhoto.Local(ByteArray(21 shl 20)))),
            EventFormAction.Vote(true),
            EventFormAction.AddVoteDates(listOf(tomorrow, tomorrow.plus(DatePeriod(days = 1)))),
            EventFormAction.Submit,
        )
        // The cover is 21 MiB (21 shl 20 bytes) and is refused; by then the event itself has
        // already been created.
        awaitMain { vm.state.value.photoFailed }
        // single() also asserts that exactly one event is in the store.
        val made = Store.events.values.single()
        // No date poll yet: extras after the failed cover don't run.
        assertNull(runBlocking { (g.polls.latestPoll(made.id, PollKind.Date) as ApiResult.Success).value })

        // A smaller cover plus RetryPhoto resumes the extras on the same event, with no second
        // create.
        vm.act(
            EventFormAction.Cover(vm.state.value.draft.look.copy(photo = CoverPhoto.Local(ByteArray(2048)))),
            EventFormAction.RetryPhoto,
        )
        awaitMain { effects.isNotEmpty() }
        assertEquals(EventFormEffect.Created(made.id), effects.single())
        assertEquals(1, Store.events.size)
        assertNotNull(made.coverKey)
        // The date poll is then made with both voted dates.
        assertEquals(2, runBlocking { (g.polls.latestPoll(made.id, PollKind.Date) as ApiResult.Success).value }?.options?.size)

        // A create sent again with its Idempotency-Key makes no second event.
        val key = IdempotencyKey.generate()
        // Same key twice: both calls return equal results, and only one event is added, for 2 in
        // all.
        val twice = List(2) { runBlocking { g.eventForm.create(draft("Кино"), key) } }
        assertEquals(twice[0], twice[1])
        assertEquals(2, Store.events.size)
    }
    @Test
    fun editSendsOnlyWhatChangedAndCancelFromTheForm() = TestApp().use { app ->
        val g = app.signedIn("+79990000001", "anna")
        val id = g.made(draft("Ужин").copy(description = "Приходите"))
        // Gives the event a weekly repeat outside the form, which Edit mode must load back into
        // the draft.
        runBlocking { g.eventForm.syncRepeat(id, null, null, RepeatRule(Frequency.Weekly)) }

        val vm = g.form(FormMode.Edit(id))
        val effects = vm.effects()
        awaitMain { vm.state.value.load == FormLoad.Ready }
        assertEquals(RepeatRule(Frequency.Weekly), vm.state.value.draft.repeat)
        // Only the title changes; the description set at create survives, because unchanged fields
        // are left out of the patch.
        vm.act(EventFormAction.Title("Ужин у Анны"), EventFormAction.Submit)
        awaitMain { effects.isNotEmpty() }
        assertEquals(EventFormEffect.Saved(id), effects.single())
        val event = runBlocking { (g.event.get(id) as ApiResult.Success).value }
        assertEquals("Ужин у Анны", event.item.title)
        assertEquals("Приходите", event.description)

        val again = g.form(FormMode.Edit(id))
        val closed = again.effects()
        awaitMain { again.state.value.load == FormLoad.Ready }
        // CancelEvent runs from the edit form and emits an effect; the event stays readable,
        // flagged cancelled.
        again.onAction(EventFormAction.CancelEvent)
        awaitMain { closed.isNotEmpty() }
        assertTrue(runBlocking { (g.event.get(id) as ApiResult.Success).value }.item.cancelled)
    }

    @Test
    fun copyTakesChecklistAndInvitesThePeople() = TestApp().use { app ->
        val anna = app.signedIn("+79990000001", "anna")
        val bob = app.signedIn("+79990000002", "bob")
        // Requests in both directions, since the invite below needs the two users to be friends.
        runBlocking { anna.social.sendRequest("bob"); bob.social.sendRequest("anna") }
        val source = anna.made(draft("Баня").copy(checklist = listOf("Веники", "Чай")))
        val bobId = runBlocking { bob.me.id()!! }
        runBlocking { anna.organizer.inviteFriend(source, bobId) }

        // copyOf loads the source into the draft, so its title and checklist come over before
        // Submit.
        val vm = anna.form(FormMode.Create(copyOf = source))
        val effects = vm.effects()
        awaitMain { vm.state.value.load == FormLoad.Ready }
        assertEquals("Баня", vm.state.value.draft.title)
        assertEquals(listOf("Веники", "Чай"), vm.state.value.draft.checklist)
        vm.onAction(EventFormAction.Submit)
        awaitMain { effects.isNotEmpty() }
        val copy = (effects.single() as EventFormEffect.Created).id
        val people = runBlocking { (anna.event.participants(copy, null) as ApiResult.Success).value.items }
        // The copy's participants, compared as a set, are the owner and the person invited to the
        // source.
        assertEquals(setOf(bobId, runBlocking { anna.me.id()!! }), people.map { it.id }.toSet())
    }

    @Test
    fun busyDaysAndClashHint() = TestApp().use { app ->
        val g = app.signedIn("+79990000001", "anna")
        val taken = g.made(draft("Кино", hour = 19))
        val vm = g.form(FormMode.Create())
        // 20:00 on the same day as the 19:00 event, which yields a clash with it.
        vm.onAction(EventFormAction.Start(LocalDateTime(tomorrow.year, tomorrow.month, tomorrow.day, 20, 0)))
        awaitMain { vm.state.value.clash != null }
        assertEquals(taken, vm.state.value.clash?.id)
        // The existing event also marks tomorrow as busy.
        assertTrue(tomorrow in vm.state.value.busyDays)
        // With the date put to a vote there is no slot to clash with.
        vm.onAction(EventFormAction.Vote(true))
        // Turning on the date vote clears the clash at once, without a wait.
        assertNull(vm.state.value.clash)
    }

    @Test
    fun botDraftNotFoundShowsAFinalError() = TestApp().use { app ->
        val g = app.signedIn("+79990000001", "anna")
        val vm = g.form(FormMode.Create(draft = "nope"))
        awaitMain { vm.state.value.load is FormLoad.Failed }
        // An unknown bot draft id gives a final failure, not one offering a retry.
        assertEquals(true, (vm.state.value.load as FormLoad.Failed).final)
    }
}
