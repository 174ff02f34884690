/*
 * Exercises the organizer's view models, InviteFriendsViewModel, RequestsViewModel and
 * EventViewModel, with several users on one server. Each test seeds an event through newEvent or
 * meetup, drives a view model with actions and waits on the main looper for its state to settle.
 * It then checks the outcome both in the state and by reading the event back through another
 * user's API. Link tokens from one sheet are reused across sheets, and InviteViewModel is used to
 * check whether they are still valid.
 */
package ru.cyrorio.app.feature.organizer

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import ru.cyrorio.app.AppGraph
import ru.cyrorio.app.AppRunner
import ru.cyrorio.app.TestApp
import ru.cyrorio.app.awaitMain
import ru.cyrorio.app.core.network.IdempotencyKey
import ru.cyrorio.app.feature.befriend
import ru.cyrorio.app.feature.event.EventAction
import ru.cyrorio.app.feature.event.EventViewModel
import ru.cyrorio.app.feature.events.Rsvp
import ru.cyrorio.app.feature.invite.InviteState
import ru.cyrorio.app.feature.invite.InviteViewModel
import ru.cyrorio.app.feature.meetup
import ru.cyrorio.app.feature.newEvent
import ru.cyrorio.app.feature.value

/** The organizer's tools as the event route builds them (MainRoutes: EventSheets.invite/requests, EventViewModel). */
@RunWith(AppRunner::class)
class OrganizerTest {
    /**
     * Built with the same graph dependencies the event route passes, so the sheet loads the link
     * and the friends list on its own.
     */
    private fun AppGraph.inviteSheet(id: String) =
        InviteFriendsViewModel(id, organizer, social, event, eventChanges)

    @Test
    fun inviteFriendsSheetLinkAndAFriendsAnswer() = TestApp().use { app ->
        val anna = app.signedIn("+79990000001", "anna")
        val boris = app.signedIn("+79990000002", "boris", "Борис")
        befriend(anna, boris, "boris")
        val id = anna.newEvent()

        val sheet = anna.inviteSheet(id)
        // The link and the friends list load separately, so the test waits for both.
        awaitMain { sheet.state.value.link != null && sheet.state.value.friendsLoaded }
        val first = sheet.state.value.link!!
        assertEquals(listOf("Борис" to FriendStatus.Invite), sheet.state.value.friends.map { it.person.name to it.status })
        sheet.onAction(InviteFriendsAction.Copied)
        assertTrue(sheet.state.value.copied)

        val borisId = sheet.state.value.friends.single().userId
        // Invite keeps the friend in inviting until the server replies; an empty set means the
        // call is done.
        sheet.onAction(InviteFriendsAction.Invite(borisId))
        awaitMain { sheet.state.value.inviting.isEmpty() }
        assertEquals(FriendStatus.Invited, sheet.state.value.friends.single().status)
        // The friend answers through the events API, outside the sheet, so only a freshly opened
        // sheet sees it.
        runBlocking { boris.events.answer(id, Rsvp.Going).value() }
        // The sheet opened again shows the friend's answer, and the link it had.
        val again = anna.inviteSheet(id)
        awaitMain { again.state.value.friendsLoaded && again.state.value.link != null }
        assertEquals(FriendStatus.Going, again.state.value.friends.single().status)
        // Opening the sheet again returns the existing link instead of creating a new one.
        assertEquals(first.token, again.state.value.link!!.token)
    }

    @Test
    fun renewingALinkRetiresTheOldOne() = TestApp().use { app ->
        val anna = app.signedIn("+79990000001", "anna")
        val id = anna.newEvent()
        val sheet = anna.inviteSheet(id)
        awaitMain { sheet.state.value.link != null }
        val old = sheet.state.value.link!!
        sheet.onAction(InviteFriendsAction.Renew)
        // Waiting for renewing to clear and for a different link keeps the test from reading the
        // old link mid-call.
        awaitMain { !sheet.state.value.renewing && sheet.state.value.link != old }
        assertNotEquals(old.token, sheet.state.value.link!!.token)
        assertEquals(null, sheet.state.value.toast)

        val vera = app.signedIn("+79990000003", "vera")
        val stale = InviteViewModel(vera.invites, old.token, true)
        val fresh = InviteViewModel(vera.invites, sheet.state.value.link!!.token, true)
        // A third user who opens both tokens sees the old one Invalid and the new one Ready.
        awaitMain { stale.state.value == InviteState.Invalid && fresh.state.value is InviteState.Ready }
    }

    @Test
    fun approveAndDeclineJoinRequests() = TestApp().use { app ->
        val anna = app.signedIn("+79990000001", "anna")
        val boris = app.signedIn("+79990000002", "boris")
        val vera = app.signedIn("+79990000003", "vera")
        // Both requesters are friends of the owner, and each asks to join the open event with a
        // fresh idempotency key.
        befriend(boris, anna, "anna")
        befriend(vera, anna, "anna")
        val id = anna.newEvent(open = true)
        runBlocking { listOf(boris, vera).forEach { it.events.requestJoin(id, IdempotencyKey.generate()).value() } }

        val vm = RequestsViewModel(id, anna.organizer, anna.eventChanges)
        awaitMain { vm.state.value.requests.size == 2 }
        // Requests arrive in the order they were sent, so the second user's request comes first.
        val (fromBoris, fromVera) = vm.state.value.requests
        vm.onAction(RequestsAction.Approve(fromBoris.id))
        vm.onAction(RequestsAction.Decline(fromVera.id))
        // Approve and Decline are sent back to back. deciding holds the ids with a call in flight,
        // and approved collects the ids the server accepted.
        awaitMain { vm.state.value.deciding.isEmpty() && vm.state.value.approved == setOf(fromBoris.id) }
        // Approved stays listed, marked; declined leaves.
        assertEquals(listOf(fromBoris.id), vm.state.value.requests.map { it.id })
        val members = runBlocking { anna.event.participants(id, null).value() }.items.map { it.id }
        // Taking the owner's own id out leaves exactly the approved requester as the new
        // participant.
        assertEquals(setOf(fromBoris.userId), members.toSet() - runBlocking { anna.me.id() })
    }

    @Test
    fun transferOwnershipRemoveAParticipantAndCancel() = TestApp().use { app ->
        val (id, people) = app.meetup(3)
        val (anna, boris) = people
        // Each screen waits for its detail to load before it is returned, so actions run against
        // loaded state.
        fun AppGraph.screen() = EventViewModel(id, event, events, eventChanges, organizer).also { vm ->
            awaitMain { vm.state.value.detail != null }
        }
        // The participant list is read once, and its entries are reused for both actions.
        val participants = runBlocking { anna.event.participants(id, null).value() }.items
        val annaScreen = anna.screen()
        annaScreen.onAction(EventAction.Remove(participants.single { it.person.name == "vera" }))
        // Removing the third user leaves two participants: the owner and the second user.
        awaitMain { runBlocking { anna.event.participants(id, null).value() }.items.size == 2 }
        annaScreen.onAction(EventAction.Transfer(participants.single { it.person.name == "boris" }))
        // The transfer is complete once the second user's read of the event reports isOwner.
        awaitMain { runBlocking { boris.event.get(id).value() }.item.isOwner }

        val borisScreen = boris.screen()
        // The new owner cancels, and the cancellation shows up in the former owner's read of the
        // event.
        borisScreen.onAction(EventAction.Cancel)
        awaitMain { runBlocking { anna.event.get(id).value() }.item.cancelled }
    }
}
