/*
 * Runs FriendsViewModel and the share helpers in a Robolectric Android environment, against a
 * local server that TestApp starts. The list tests seed relations through each user's social API,
 * trigger Refresh, wait on the main looper for state and then act. The share test composes two
 * remember helpers in a bare activity and reads the text from the chooser intent the activity
 * started. The last test gives one user a file cache, so the page saved while online can still be
 * shown after the server stops.
 */
package ru.cyrorio.app.feature.friends

import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import kotlin.io.path.createTempDirectory
import kotlin.test.assertContains
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.cyrorio.app.AppRunner
import ru.cyrorio.app.TestApp
import ru.cyrorio.app.awaitMain
import ru.cyrorio.app.core.storage.FileCacheStore
import ru.cyrorio.app.feature.befriend

/** The friends tab (FriendsViewModel as homePeople builds it) against the backend stand-in. */
@RunWith(AppRunner::class)
class FriendsTest {
    @Test
    fun friendsTabShowsFriendsAndPendingRequestsAndRemovesAtOnce() = TestApp().use { app ->
        val (anna, boris, carl) = app.people("anna", "boris", "carl")
        // befriend makes this pair friends before the tab loads, while the third user leaves a
        // pending incoming request.
        befriend(anna, boris, "boris")
        runBlocking { carl.social.sendRequest("anna") }

        val vm = FriendsViewModel(anna.social)
        vm.onAction(FriendsAction.Refresh)
        awaitMain { vm.state.value.incoming.isNotEmpty() }
        assertEquals(listOf("boris"), vm.state.value.friends.map { it.person.username })
        assertEquals(listOf("carl"), vm.state.value.incoming.map { it.username })

        vm.onAction(FriendsAction.Remove(vm.state.value.friends.single().person))
        // Remove empties the list optimistically, before the server call completes. The wait below
        // confirms that the other side lost the friendship too and that no error toast was raised.
        assertTrue(vm.state.value.friends.isEmpty())
        awaitMain { friendsOf(boris).isEmpty() }
        assertEquals(null, vm.state.value.toast)
    }

    @Test
    fun shareSheetGetsTheProfileLinkAndTheAppInvite() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        lateinit var share: (String) -> Unit
        lateinit var invite: () -> Unit
        // The lambdas are captured during composition so the test can call them outside it. Idling
        // the main looper lets setContent run.
        activity.setContent { share = rememberShareProfile(); invite = rememberInviteToApp("anna") }
        shadowOf(Looper.getMainLooper()).idle()
        // Each call reads the next started activity. The chooser intent wraps the share intent in
        // EXTRA_INTENT, and that inner intent carries the link in EXTRA_TEXT.
        fun shared() = shadowOf(activity).nextStartedActivity
            .getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        share("boris")
        assertEquals("https://social-app.example/u/boris", shared())
        invite()
        // The invite text contains the inviter's profile link among other text, so only
        // containment is checked.
        assertContains(shared(), "https://social-app.example/u/anna")
    }

    @Test
    fun refusedRemovalComesBackAndTheCachedPageStaysWhenOffline() {
        // Only the first user gets this cache, kept on disk in a temporary directory, so the
        // offline view model below can read what the online one stored.
        val cache = FileCacheStore(createTempDirectory().toString())
        TestApp().use { app ->
            val anna = app.signedIn("+79990000001", "anna", cache = cache)
            val boris = app.signedIn("+79990000002", "boris")
            val carl = app.signedIn("+79990000003", "carl")
            befriend(anna, boris, "boris")
            befriend(anna, carl, "carl")
            val vm = FriendsViewModel(anna.social)
            vm.onAction(FriendsAction.Refresh)
            awaitMain { vm.state.value.loaded }
            val before = vm.state.value.friends

            // Boris has already ended it: the server refuses, and he comes back to his place.
            runBlocking { boris.social.removeFriend(anna.me.id()!!) }
            vm.onAction(FriendsAction.Remove(before.first { it.person.username == "boris" }.person))
            awaitMain { vm.state.value.toast != null }
            // After the refusal the list equals the snapshot taken before, order included.
            assertEquals(before, vm.state.value.friends)

            // Without the server, a new tab shows the last page it saw.
            app.backend.stop()
            val offline = FriendsViewModel(anna.social)
            offline.onAction(FriendsAction.Refresh)
            awaitMain { offline.state.value.problem != null }
            assertEquals(before, offline.state.value.friends)
            assertEquals(LoadProblem.Offline, offline.state.value.problem)
        }
    }
}
