/*
 * Runs PhoneViewModel and CodeViewModel against a TestApp backend under Robolectric, advancing the
 * main looper to move their timers. The phone step is checked for digit validation, consent, the
 * resend cooldown, a server rate limit with its countdown and the offline banner. The code step is
 * checked for wrong attempts running down to Expired and for resend waiting out its timer.
 */
package ru.cyrorio.app.feature.auth

import android.os.Looper
import androidx.lifecycle.viewModelScope
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.phone_error_foreign
import cyrorio.shared.generated.resources.phone_error_length
import java.time.Duration
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertIs
import kotlin.test.assertTrue
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import ru.cyrorio.app.AppRunner
import ru.cyrorio.app.TestApp
import ru.cyrorio.app.awaitMain
import ru.cyrorio.app.core.designsystem.UiText

/** The phone and code steps' rules against the backend stand-in. */
@RunWith(AppRunner::class)
class SignInRulesTest {
    @Test
    fun phoneChecksCooldownAndRateLimit() = TestApp().use { app ->
        val g = app.graph()
        val vm = PhoneViewModel(g.auth)
        val sent = mutableListOf<PhoneEvent>()
        // Collects one-off events into sent so the test can count them.
        vm.viewModelScope.launch { vm.events.collect { sent += it } }
        // Five digits fail the length check.
        vm.onAction(PhoneAction.DigitsChanged("99900"))
        vm.onAction(PhoneAction.Submit)
        assertEquals(UiText.Resource(Res.string.phone_error_length), vm.state.value.fieldError)
        // Ten digits starting with 8 pass the length check but are refused as foreign.
        vm.onAction(PhoneAction.DigitsChanged("8990000001"))
        vm.onAction(PhoneAction.Submit)
        assertEquals(UiText.Resource(Res.string.phone_error_foreign), vm.state.value.fieldError)
        vm.onAction(PhoneAction.DigitsChanged("9990000001"))
        vm.onAction(PhoneAction.Submit)
        // Valid digits without consent set consentError instead of sending.
        assertTrue(vm.state.value.consentError)
        vm.onAction(PhoneAction.ConsentChanged(true))
        vm.onAction(PhoneAction.Submit)
        // The first full submit sends a code and emits one event.
        awaitMain { sent.size == 1 }
        // Within the 60 s cooldown a second submit goes to the code step without a request.
        vm.onAction(PhoneAction.Submit)
        // loading stays false for the resubmit inside the cooldown.
        assertFalse(vm.state.value.loading)
        awaitMain { sent.size == 2 }

        // Another device asking for the same phone is rate limited by the server, with a countdown.
        val other = PhoneViewModel(app.graph().auth)
        other.onAction(PhoneAction.DigitsChanged("9990000001"))
        other.onAction(PhoneAction.ConsentChanged(true))
        other.onAction(PhoneAction.Submit)
        awaitMain { !other.state.value.loading }
        assertIs<PhoneBanner.RateLimited>(other.state.value.banner)
        val wait = other.state.value.retryIn
        // The server's wait is between 1 and 30 seconds.
        assertTrue(wait in 1..30)
        // One second of looper time must lower the countdown, and submit stays disabled while it
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(other.state.value.retryIn < wait)
        assertFalse(other.state.value.canSubmit)

        // With the server out of reach the offline banner holds submit until the digits change.
        app.backend.stop()
        val offline = PhoneViewModel(app.graph().auth)
        offline.onAction(PhoneAction.DigitsChanged("9990000003"))
        offline.onAction(PhoneAction.ConsentChanged(true))
        offline.onAction(PhoneAction.Submit)
        awaitMain { !offline.state.value.loading }
        assertEquals(PhoneBanner.Offline, offline.state.value.banner)
        assertFalse(offline.state.value.canSubmit)
    }

    @Test
    fun codeAttemptsRunOutAndResendWaits() = TestApp().use { app ->
        val g = app.graph()
        // With a code just sent, the view model starts with more than 50 seconds before resend.
        runBlocking { g.auth.sendCode("+79990000001") }
        val vm = CodeViewModel(g.auth, "9990000001")
        assertTrue(vm.state.value.resendIn > 50)
        // Resend during the wait starts no request.
        vm.onAction(CodeAction.Resend)
        assertFalse(vm.state.value.resending)

        // Picks a six-digit code that differs from the one the backend issued.
        val wrong = if (app.backend.lastCode("+79990000001") == "000000") "111111" else "000000"
        vm.onAction(CodeAction.CodeChanged(wrong))
        awaitMain { !vm.state.value.verifying }
        // After one wrong code the status is Invalid(4) and the typed code stays until 900 ms of
        // looper time clear it.
        assertEquals(CodeStatus.Invalid(4), vm.state.value.status)
        assertEquals(wrong, vm.state.value.code)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900))
        assertEquals("", vm.state.value.code)
        // Four more wrong codes, five in all, turn the status to Expired.
        repeat(4) {
            vm.onAction(CodeAction.CodeChanged(wrong))
            awaitMain { !vm.state.value.verifying }
        }
        assertEquals(CodeStatus.Expired, vm.state.value.status)
    }
}
