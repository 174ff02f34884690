/*
 * Follows invite links end to end on a local server. An owner creates an event and a link token
 * through the organizer API. InviteViewModel is then built for that token, either with no session
 * or for another signed-in user, and its state is awaited until it is Ready, a member or Invalid.
 * Web guest answers come from app.webGuest, which returns a secret, and are claimed through
 * invites.claimGuest or claimNearbyGuest. The code helper unwraps a failed ApiResult to read the
 * server's ErrorCode.
 */
package ru.cyrorio.app.feature.invite

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertTrue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import kotlin.time.Clock
import kotlin.time.Duration.Companion.days
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import ru.cyrorio.api.model.ErrorCode
import ru.cyrorio.api.model.GuestRsvpRequest
import ru.cyrorio.app.AppGraph
import ru.cyrorio.app.AppRunner
import ru.cyrorio.app.TestApp
import ru.cyrorio.app.awaitMain
import ru.cyrorio.app.core.network.ApiError
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.IdempotencyKey
import ru.cyrorio.app.feature.eventform.EventDraft
import ru.cyrorio.app.feature.events.EventChange
import ru.cyrorio.app.feature.events.Rsvp
import ru.cyrorio.app.feature.newEvent
import ru.cyrorio.app.feature.value

/** An invite link as the routes build it: signed out (AppNavigation) and signed in (signedInInvite). */
@RunWith(AppRunner::class)
class InviteTest {
    @Test
    fun signedOutPreviewsSignedInJoinsAndOpensTheEvent() = TestApp().use { app ->
        val anna = app.signedIn("+79990000001", "anna", "Анна")
        val id = anna.newEvent("Баня")
        val token = runBlocking { anna.organizer.newLink(id).value() }.token

        // Opened with signedIn false, as before sign-in.
        val guest = InviteViewModel(app.graph().invites, token, signedIn = false)
        awaitMain { guest.state.value is InviteState.Ready }
        val preview = (guest.state.value as InviteState.Ready).preview
        assertEquals(listOf("Баня", "Анна", 1), listOf(preview.title, preview.ownerName, preview.participantCount))
        guest.onAction(InviteAction.Join)
        // Join without a session does not set joining.
        assertEquals(false, (guest.state.value as InviteState.Ready).joining)

        val boris = app.signedIn("+79990000002", "boris")
        val saved = mutableListOf<EventChange>()
        // Collecting on an unconfined scope records each change as it is emitted, so the list can
        // be checked right after the join.
        val listening = CoroutineScope(Dispatchers.Unconfined).launch { boris.eventChanges.changes.collect { saved += it } }
        val vm = InviteViewModel(boris.invites, token, true, false, boris.eventChanges)
        awaitMain { vm.state.value is InviteState.Ready }
        assertTrue((vm.state.value as InviteState.Ready).preview.canJoin)
        vm.onAction(InviteAction.Join)
        awaitMain { (vm.state.value as InviteState.Ready).preview.alreadyMember }
        // The owner plus the new member make 2 participants.
        assertEquals(2, (vm.state.value as InviteState.Ready).preview.participantCount)
        // The join emits exactly one Saved change for the event on the shared eventChanges stream.
        assertEquals(listOf<EventChange>(EventChange.Saved(id)), saved)
        listening.cancel()
        // "Open the event": the event route loads it, now that boris is a member.
        assertEquals("Баня", runBlocking { boris.event.get(id).value() }.item.title)
    }

    @Test
    fun autoJoinAfterSignInAndAGoneLink() = TestApp().use { app ->
        val anna = app.signedIn("+79990000001", "anna")
        val id = anna.newEvent()
        val token = runBlocking { anna.organizer.newLink(id).value() }.token
        val boris = app.signedIn("+79990000002", "boris")
        // With autoJoin true the user joins without any Join action, which the wait for
        // alreadyMember shows.
        val vm = InviteViewModel(boris.invites, token, true, autoJoin = true, changes = boris.eventChanges)
        awaitMain { (vm.state.value as? InviteState.Ready)?.preview?.alreadyMember == true }
        assertIs<ApiResult.Success<*>>(runBlocking { boris.event.get(id) })

        // Once the owner revokes the token, a new user who opens it gets Invalid.
        runBlocking { anna.organizer.revokeLink(id, token).value() }
        val late = InviteViewModel(app.signedIn("+79990000003", "vera").invites, token, true)
        awaitMain { late.state.value == InviteState.Invalid }
    }

    @Test
    fun webGuestAnswerIsClaimedOnceAndWaitsWhereTheOrganizerApproves() = TestApp().use { app ->
        val anna = app.signedIn("+79990000001", "anna")
        val id = anna.newEvent()
        val link = runBlocking { anna.organizer.newLink(id).value() }.token
        val secret = app.webGuest(link, "Борис", GuestRsvpRequest.Status.going)
        val boris = app.signedIn("+79990000002", "boris")
        fun AppGraph.claim(secret: String) = runBlocking { invites.claimGuest(secret) }
        // A successful claim returns the event's id.
        assertEquals(id, boris.claim(secret).value())
        // The guest now counts as the member going, no longer as a guest.
        val item = runBlocking { anna.event.get(id).value() }.item
        // The claimed guest becomes a going member: owner plus claimer give 2 going, and the guest
        // count returns to 0.
        assertEquals(2 to 0, item.goingCount to item.guestCount)
        val vera = app.signedIn("+79990000003", "vera")
        // A second claim of the same secret fails with guest_claimed, and an unknown secret fails
        // with guest_session_expired.
        assertEquals(ErrorCode.guest_claimed, vera.claim(secret).code())
        assertEquals(ErrorCode.guest_session_expired, vera.claim("guest-secret").code())
        // With the only web guest answer already claimed, claimNearbyGuest returns null.
        assertEquals(null, runBlocking { vera.invites.claimNearbyGuest().value() })

        // Where the organizer approves web guests, the claimed answer becomes a join request.
        val start = (Clock.System.now() + 3.days).toLocalDateTime(TimeZone.of("Europe/Moscow"))
        val approved = runBlocking {
            anna.eventForm.create(EventDraft(title = "Квиз", start = start, timezone = "Europe/Moscow", approveWebGuests = true), IdempotencyKey.generate()).value()
        }
        val waiting = app.webGuest(runBlocking { anna.organizer.newLink(approved).value() }.token, "Вера", GuestRsvpRequest.Status.going)
        assertEquals(approved, vera.claim(waiting).value())
        // With approveWebGuests on, the claimed answer adds no guest and shows up instead as a
        // join request under the claimer's name.
        assertEquals(0, runBlocking { anna.event.get(approved).value() }.item.guestCount)
        assertEquals(listOf("vera"), runBlocking { anna.organizer.joinRequests(approved).value() }.map { it.person.name })
    }

    @Test
    fun aWebGuestWhoThenInstalledTheAppIsClaimedFromTheSameAddress() = TestApp().use { app ->
        val anna = app.signedIn("+79990000001", "anna")
        val id = anna.newEvent()
        // The guest answers Maybe, an answer the claimer's RSVP must carry after the claim.
        app.webGuest(runBlocking { anna.organizer.newLink(id).value() }.token, "Борис", GuestRsvpRequest.Status.maybe)
        // As the app asks at its start (ClaimPendingGuest), with no guest link opened; not for a member.
        assertEquals(null, runBlocking { anna.invites.claimNearbyGuest().value() })
        val boris = app.signedIn("+79990000002", "boris")
        // A new user is matched to the unclaimed answer with no secret and becomes a participant
        // with Maybe.
        assertEquals(id, runBlocking { boris.invites.claimNearbyGuest().value() })
        assertEquals(Rsvp.Maybe, runBlocking { boris.event.get(id).value() }.item.rsvp)
    }

    /**
     * When the result is not a server failure, the casts throw, so an unexpected success fails the
     * test.
     */
    private fun ApiResult<*>.code() = ((this as ApiResult.Failure).error as ApiError.Server).code
}
