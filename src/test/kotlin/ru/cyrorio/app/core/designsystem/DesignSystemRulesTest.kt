/*
 * Pins pure helpers with direct calls and no shared state: phone digit normalisation and the
 * display mask with its cursor mapping, countdown text, theme choice, and the mapping of API
 * errors to UI texts.
 */
package ru.cyrorio.app.core.designsystem

import androidx.compose.ui.text.AnnotatedString
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.error_network
import cyrorio.shared.generated.resources.error_unexpected
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import ru.cyrorio.api.model.ErrorCode
import ru.cyrorio.app.core.network.ApiError

/** The design-system rules that sign-in, timers, the theme and error texts rest on. */
class DesignSystemRulesTest {

    @Test
    fun phoneDigitsAreNormalisedAndMasked() {
        // Both a +7 and an 8 prefix reduce to the same ten national digits.
        assertEquals("9001234567", normalizePhoneDigits("+7 (900) 123-45-67"))
        assertEquals("9001234567", normalizePhoneDigits("89001234567"))
        // A leading 7 goes only past ten digits.
        assertEquals("7001234567", normalizePhoneDigits("7001234567"))
        // Digits past the tenth are cut from the end.
        assertEquals("9001234567", normalizePhoneDigits("9001234567999"))

        val masked = PhoneMask.filter(AnnotatedString("9001234567"))
        assertEquals("900 123-45-67", masked.text.text)
        // The cursor after the 4th digit stands after the space; after all ten, at the end.
        assertEquals(5, masked.offsetMapping.originalToTransformed(4))
        assertEquals(13, masked.offsetMapping.originalToTransformed(10))
        // Mapping back from position 5, just after the space, gives original offset 4, mirroring
        // the forward mapping.
        assertEquals(4, masked.offsetMapping.transformedToOriginal(5))
        // A partial number is masked only as far as its digits reach, with no trailing separator.
        assertEquals("900 12", PhoneMask.filter(AnnotatedString("90012")).text.text)
    }

    @Test
    fun countdownShowsMinutesAndPaddedSeconds() {
        assertEquals("1:05", formatCountdown(65))
        // Negative seconds clamp to 0:00.
        assertEquals("0:00", formatCountdown(-3))
        // 61 seconds round up to 2 minutes, while exactly 60 stays 1.
        assertEquals(2, minutesRoundedUp(61))
        assertEquals(1, minutesRoundedUp(60))
    }

    @Test
    fun themeModeFollowsTheSystemOnlyForSystem() {
        // Only System consults systemDark; Light and Dark ignore it.
        assertEquals(true, ThemeMode.System.isDark(systemDark = true))
        assertEquals(false, ThemeMode.Light.isDark(systemDark = true))
        assertEquals(true, ThemeMode.Dark.isDark(systemDark = false))
    }

    @Test
    fun apiErrorsMapToTheirTexts() {
        // A server error shows its own message verbatim, while network and unexpected-status
        // errors map to fixed resource texts.
        val server = ApiError.Server(ErrorCode.rate_limited, "wait a minute", field = null)
        assertEquals(UiText.Plain("wait a minute"), server.toUiText())
        assertEquals(UiText.Resource(Res.string.error_network), ApiError.Network.toUiText())
        assertEquals(UiText.Resource(Res.string.error_unexpected), ApiError.Unexpected(502).toUiText())
        // SessionExpired yields no text at all.
        assertNull(ApiError.SessionExpired.toUiText())
    }
}
