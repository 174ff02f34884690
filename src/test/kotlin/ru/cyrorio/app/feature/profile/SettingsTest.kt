/*
 * Drives the settings pages through their view models and the logout actions against a TestApp
 * backend, with a new app for each test that use closes at the end. Most tests sign in one or more
 * users, act through a view model or an action, and then wait with awaitMain. They wait until the
 * state, or a direct call to the server, shows the change, because saves finish asynchronously.
 * The theme and licence tests need no server. One reads ThemeSetting back through a temporary file
 * path, and the other reads each licence file from the shared resources.
 */
package ru.cyrorio.app.feature.profile

import androidx.compose.runtime.mutableStateOf
import cyrorio.shared.generated.resources.Res
import kotlin.io.path.createTempDirectory
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNotNull
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import ru.cyrorio.app.AppRunner
import ru.cyrorio.app.TestApp
import ru.cyrorio.app.awaitMain
import ru.cyrorio.app.core.designsystem.ThemeMode
import ru.cyrorio.app.core.designsystem.ThemeSetting
import ru.cyrorio.app.core.designsystem.UiText
import ru.cyrorio.app.core.navigation.LogoutAction
import ru.cyrorio.app.core.navigation.LogoutAllAction
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.Session
import ru.cyrorio.app.feature.friends.people

/** Settings and its pages, through the view models and actions the settings routes build. */
@RunWith(AppRunner::class)
class SettingsTest {
    @Test
    fun notificationSwitchIsSavedAndRevertedWhenRefused() = TestApp().use { app ->
        val anna = app.signedIn("+79990000001", "anna")
        val vm = NotificationsViewModel(anna.profile)
        // The settings load asynchronously. before is the snapshot that both switch changes below
        // are compared against.
        awaitMain { vm.state.value.settings != null }
        val before = vm.state.value.settings!!

        vm.set(NotificationSwitch.Messages, !before.messages)
        // The switch flips in the state at once, before the server answers. The next step then
        // waits until the server itself reports the new value.
        assertEquals(!before.messages, vm.state.value.settings!!.messages)
        awaitMain { (runBlocking { anna.profile.notifications() } as ApiResult.Success).value.messages != before.messages }

        // Signed out elsewhere: the switch goes back and the failure shows.
        runBlocking { anna.auth.forgetSession() }
        vm.set(NotificationSwitch.Friends, !before.friends)
        awaitMain { vm.state.value.saveFailed }
        // The expected settings keep the earlier, saved Messages change and have Friends at its
        // old value, so only the refused switch is reverted.
        assertEquals(before.with(NotificationSwitch.Messages, !before.messages), vm.state.value.settings)
    }

    @Test
    fun blockedUsersAreListedAndUnblocked() = TestApp().use { app ->
        val (anna, boris, carl) = app.people("anna", "boris", "carl")
        // Blocking works by user id, so each id is first read from that user's own profile.
        val ids = listOf(boris, carl).map { runBlocking { it.me.id()!! } }
        runBlocking { ids.forEach { anna.social.block(it) } }
        val vm = BlockedUsersViewModel(anna.social)
        awaitMain { vm.state.value.loaded }
        assertEquals(listOf("boris", "carl"), vm.state.value.people.map { it.username })

        vm.unblock(vm.state.value.people.first())
        // Unblocking removes the person from the list at once, before the unblockedShown flag
        // appears.
        assertEquals(listOf("carl"), vm.state.value.people.map { it.username })
        awaitMain { vm.state.value.unblockedShown }
        // blockedNow is checked as the unblock left it and again after refreshBlocked reloads it,
        // so both the local set and the server hold only carl's id.
        assertEquals(setOf(ids[1]), anna.social.blockedNow.value)
        runBlocking { anna.social.refreshBlocked() }
        assertEquals(setOf(ids[1]), anna.social.blockedNow.value)
    }

    @Test
    fun themePickIsKeptForTheNextStart() {
        // Each ThemeSetting below is a new instance over the same path. The mode it reports can
        // therefore only come from what the previous instance stored, as on a new start.
        val path = createTempDirectory().resolve("theme").toString()
        ThemeSetting(path).set(ThemeMode.Dark)
        assertEquals(ThemeMode.Dark, ThemeSetting(path).mode.value)
        ThemeSetting(path).set(ThemeMode.System)
        assertEquals(ThemeMode.System, ThemeSetting(path).mode.value)
    }

    @Test
    fun licenceTextsShipWithTheApp() = runBlocking {
        for (license in License.entries) {
            // Licences without a file are skipped. The file name is passed as the assertion
            // message, so a failure names the file that was blank.
            val file = license.file ?: continue
            assertTrue(Res.readBytes("files/licenses/$file").decodeToString().isNotBlank(), file)
        }
    }

    @Test
    fun logOutEndsThisSessionAndLogOutEverywhereEndsAll(): Unit = TestApp().use { app ->
        val here = app.signedIn("+79990000001", "anna")
        // The same phone signed in three times gives three sessions of one account. This lets
        // logging out one session be told apart from logging out all of them.
        val there = app.signedIn("+79990000001", "anna")
        val third = app.signedIn("+79990000001", "anna")
        runBlocking { LogoutAction(here)() }
        assertEquals(Session.LoggedOut, here.session.session.value)
        // Only the session that logged out is closed. Another session of the same account still
        // gets its profile.
        assertIs<ApiResult.Success<*>>(runBlocking { there.profile.me() })

        val failure = mutableStateOf<UiText?>(null)
        runBlocking { LogoutAllAction(there, failure)() }
        assertEquals(Session.LoggedOut, there.session.session.value)
        assertEquals(null, failure.value)
        // third never called logout, yet its next request fails and its session turns LoggedOut.
        // This shows that logging out everywhere ended every session of the account.
        assertIs<ApiResult.Failure>(runBlocking { third.profile.me() })
        assertEquals(Session.LoggedOut, third.session.session.value)

        // Without the server the session stays and the failure is shown on the settings page.
        val last = app.signedIn("+79990000001", "anna")
        app.backend.stop()
        runBlocking { LogoutAllAction(last, failure)() }
        assertNotNull(failure.value)
        assertEquals(Session.LoggedIn, last.session.session.value)
    }

    @Test
    fun deletedAccountIsSignedOut() = TestApp().use { app ->
        val (anna, boris) = app.people("anna", "boris")
        val vm = DeleteAccountViewModel(anna.profile)
        vm.request()
        // The deletion request has to finish before the local logout, so the lookup by boris then
        // sees anna's profile marked deleted.
        awaitMain { vm.state.value.requested }
        runBlocking { LogoutAction(anna)() }
        assertEquals(Session.LoggedOut, anna.session.session.value)
        assertTrue((runBlocking { boris.social.person("anna") } as ApiResult.Success).value.person.deleted)
    }
}
