/*
 * Drives FriendRequestsViewModel with real signed-in users on a local server. Requests are created
 * through each user's social API; the view model loads them and applies actions; then the test
 * checks both its state and what the server reports. The pending helper reads requests in both
 * directions straight from the server, to confirm that changes the screen showed at once were also
 * stored.
 */
package ru.cyrorio.app.feature.friends

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import ru.cyrorio.app.AppGraph
import ru.cyrorio.app.AppRunner
import ru.cyrorio.app.TestApp
import ru.cyrorio.app.awaitMain
import ru.cyrorio.app.core.network.ApiResult

/** Pending requests of [g] both ways, as the server has them now. */
private fun pending(g: AppGraph) = runBlocking {
    (g.social.allRequests(true) as ApiResult.Success).value + (g.social.allRequests(false) as ApiResult.Success).value
}

/** The friend requests screen (FriendRequestsViewModel as its route builds it) against the stand-in. */
@RunWith(AppRunner::class)
class FriendRequestsTest {
    @Test
    fun requestsAreAcceptedDeclinedAndCancelled() = TestApp().use { app ->
        val (anna, boris, carl) = app.people("anna", "boris", "carl", "dan")
        // The fourth user only receives the first user's request, which leaves exactly one
        // outgoing entry to cancel.
        runBlocking { boris.social.sendRequest("anna"); carl.social.sendRequest("anna"); anna.social.sendRequest("dan") }

        val vm = FriendRequestsViewModel(anna.social)
        awaitMain { vm.state.value.loaded }
        // Incoming requests are listed newest first, so the later sender comes first.
        val (fromCarl, fromBoris) = vm.state.value.incoming
        vm.onAction(RequestsAction.Accept(fromBoris))
        vm.onAction(RequestsAction.Decline(fromCarl))
        vm.onAction(RequestsAction.Cancel(vm.state.value.outgoing.single()))
        // All three actions clear their rows at once, before any server reply arrives.
        assertEquals(emptyList(), vm.state.value.incoming + vm.state.value.outgoing)

        // acceptedName and an empty pending list only appear after the server calls finish, so the
        // test waits for both.
        awaitMain { vm.state.value.acceptedName != null && pending(anna).isEmpty() }
        assertEquals("boris", vm.state.value.acceptedName)
        assertEquals(listOf("boris"), friendsOf(anna))
    }

    @Test
    fun answerToAWithdrawnRequestComesBack() = TestApp().use { app ->
        val (anna, boris) = app.people("anna", "boris")
        runBlocking { boris.social.sendRequest("anna") }
        val vm = FriendRequestsViewModel(anna.social)
        awaitMain { vm.state.value.loaded }
        val request = vm.state.value.incoming.single()

        // The sender withdraws on the server after the screen has loaded, so the screen still
        // shows a request the server no longer has.
        runBlocking { boris.social.cancel(pending(boris).single().id) }
        vm.onAction(RequestsAction.Accept(request))
        awaitMain { vm.state.value.toast != null }
        // The refused accept raises a toast, puts the request back into incoming and leaves no
        // accepted name.
        assertEquals(listOf(request), vm.state.value.incoming)
        assertEquals(null, vm.state.value.acceptedName)
    }
}
