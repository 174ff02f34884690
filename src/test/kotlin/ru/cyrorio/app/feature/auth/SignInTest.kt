/*
 * Runs sign-in end to end against the TestApp backend, with view models built as their routes
 * build them. A new user sends a phone number, enters the code the backend issued, picks a free
 * username from suggestions, adds and deletes a photo, and reaches Ready at the gate. An account
 * with outdated consent accepts it at the gate. A ban set through the backend's admin endpoint
 * signs the session out and shows again on the next sign-in.
 */
package ru.cyrorio.app.feature.auth

import android.os.Looper
import androidx.lifecycle.viewModelScope
import java.net.HttpURLConnection
import java.net.URI
import java.time.Duration
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlin.time.Clock
import kotlin.time.Duration.Companion.days
import kotlin.time.Instant
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import ru.cyrorio.app.AppGraph
import ru.cyrorio.app.AppRunner
import ru.cyrorio.app.TestApp
import ru.cyrorio.app.awaitMain
import ru.cyrorio.app.core.analytics.Track
import ru.cyrorio.app.core.designsystem.UsernameStatus
import ru.cyrorio.app.core.navigation.ConsentConfirmedHandler
import ru.cyrorio.app.core.navigation.UsernameSavedHandler
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.BanNotice
import ru.cyrorio.app.core.network.Session
import ru.cyrorio.backend.acceptedConsent

/** Sign-in and the session gate against the backend stand-in, with the view models as the routes build them. */
@RunWith(AppRunner::class)
class SignInTest {
    /** The gate as GateRoute builds it, once it shows [expected] (a cached account shows Ready first). */
    private fun gate(g: AppGraph, expected: GateState) = SessionGateViewModel(g.auth, ConsentConfirmedHandler(g.analytics))
        .also { vm -> awaitMain { vm.state.value == expected } }

    /**
     * A first account takes the username the new user will try, so that name is reported taken.
     */
    @Test
    fun newUserSignsInAndPicksUsername() = TestApp().use { app ->
        app.signedIn("+79990000002", "anna")
        val g = app.graph()
        val phone = PhoneViewModel(g.auth)
        val sent = mutableListOf<PhoneEvent>()
        phone.viewModelScope.launch { phone.events.collect { sent += it } }
        phone.onAction(PhoneAction.DigitsChanged("9990000001"))
        phone.onAction(PhoneAction.ConsentChanged(true))
        phone.onAction(PhoneAction.Submit)
        awaitMain { sent.isNotEmpty() }
        // CodeSent carries the digits as typed, without a country prefix.
        assertEquals(PhoneEvent.CodeSent("9990000001"), sent.single())

        val code = CodeViewModel(g.auth, "9990000001")
        // The code the backend last issued for the number is entered in full.
        code.onAction(CodeAction.CodeChanged(app.backend.lastCode("+79990000001")!!))
        awaitMain { g.session.session.value == Session.LoggedIn }
        // A fresh sign-in starts with current consent.
        assertEquals(ApiResult.Success(false), runBlocking { g.auth.consent.outdated() })

        // The gate is awaited in NeedsUsername: signed in, no username yet.
        val gate = gate(g, GateState.NeedsUsername)
        // Saving the username notifies the gate through UsernameSavedHandler.
        val user = UsernameViewModel(g.auth, g.avatars, UsernameSavedHandler(gate))
        user.onAction(UsernameAction.UsernameChanged("anna"))
        // 400 ms of looper time lets the delayed check run; the status is read only after it
        // leaves Checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        awaitMain { user.state.value.status != UsernameStatus.Checking }
        assertEquals(UsernameStatus.Taken, user.state.value.status)
        // The suggestions are the taken name with 1, 2 and 3 appended.
        assertEquals(listOf("anna1", "anna2", "anna3"), user.state.value.suggestions)
        user.onAction(UsernameAction.SuggestionPicked("anna1"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        awaitMain { user.state.value.status == UsernameStatus.Available }

        // avatarUrl reads the server's profile, so both upload and delete are checked on the
        // backend.
        user.onAction(UsernameAction.PhotoPicked(Photo(byteArrayOf(-1, -40, -1, -32))))
        awaitMain { user.state.value.photo is PhotoState.Uploaded }
        assertTrue(avatarUrl(g) != null)
        user.onAction(UsernameAction.DeletePhoto)
        awaitMain { avatarUrl(g) == null }

        user.onAction(UsernameAction.NameChanged("Аня"))
        user.onAction(UsernameAction.Save)
        awaitMain { gate.state.value is GateState.Ready }
        // Ready carries the chosen username and the display name.
        assertEquals(GateState.Ready(Account("anna1", "Аня")), gate.state.value)
    }

    /**
     * Refreshes the profile from the server and reads its avatar URL.
     */
    private fun avatarUrl(g: AppGraph) = (runBlocking { g.me.refresh() } as ApiResult.Success).value.avatarUrl

    @Test
    fun updatedConsentIsAcceptedAtTheGate() = TestApp().use { app ->
        val g = app.signedIn("+79990000001", "anna")
        // Records an older consent for this account, so the gate asks again.
        app.backend.acceptedConsent("+79990000001", "2025-01-01")
        // Turned off here so the final assertion shows that accepting consent through the gate
        // turns it back on.
        Track.enabled = false
        val gate = gate(g, GateState.NeedsConsent(Account("anna", "anna")))

        // Once consent is saved, the callback passes the account to the gate.
        val consent = ConsentUpdateViewModel(g.auth) { gate.consentAccepted(Account("anna", "anna")) }
        // Submitting without the box checked only marks missing.
        consent.submit()
        assertTrue(consent.state.value.missing)
        consent.check(true)
        consent.submit()
        awaitMain { gate.state.value is GateState.Ready }
        assertEquals(ApiResult.Success(false), runBlocking { g.auth.consent.outdated() })
        assertTrue(Track.enabled)
    }

    @Test
    fun bannedAccountSeesBlocked() = TestApp().use { app ->
        val g = app.signedIn("+79990000001", "anna")
        // Truncated to whole seconds; the later equality checks compare against this value.
        val until = Instant.fromEpochSeconds((Clock.System.now() + 3.days).epochSeconds)
        val id = runBlocking { g.me.id() }
        // Bans the account with a plain POST to the backend's admin endpoint, outside the app's
        // client.
        val ban = URI("${app.backend.baseUrl}/v1/admin/users/$id/ban").toURL().openConnection() as HttpURLConnection
        ban.requestMethod = "POST"
        ban.doOutput = true
        ban.setRequestProperty("Content-Type", "application/json")
        ban.outputStream.use { it.write("""{"reason":"spam","until":"$until"}""".toByteArray()) }
        // 204 means the ban was accepted with no response body.
        assertEquals(204, ban.responseCode)

        // The gate's check meets the ban and shows Banned with the same end time.
        gate(g, GateState.Banned(until))
        // The session manager keeps the ban notice and has signed out.
        assertEquals(BanNotice(until), g.session.banned.value)
        assertEquals(Session.LoggedOut, g.session.session.value)

        // Signing in again ends on the Blocked screen with the same date.
        val again = app.graph()
        runBlocking { again.auth.sendCode("+79990000001") }
        val code = CodeViewModel(again.auth, "9990000001")
        val events = mutableListOf<CodeEvent>()
        code.viewModelScope.launch { code.events.collect { events += it } }
        code.onAction(CodeAction.CodeChanged(app.backend.lastCode("+79990000001")!!))
        awaitMain { events.isNotEmpty() }
        // The only event is the ban with the same end time, instead of a signed-in session.
        assertEquals(CodeEvent.Banned(until), events.single())
    }
}
