/*
 * Immutable snapshot of the phone-entry screen, which the view model replaces on each change.
 */
package ru.cyrorio.app.feature.auth

import ru.cyrorio.app.core.designsystem.UiText

data class PhoneState(
    val digits: String = "",
    val loading: Boolean = false,
    val fieldError: UiText? = null,
    val banner: PhoneBanner? = null,
    val retryIn: Int = 0,
    val consent: Boolean = false,
    val consentError: Boolean = false,
) {
    /**
     * This only gates the button; submit checks length, the leading digit and consent separately.
     */
    val canSubmit: Boolean
        get() = digits.isNotEmpty() && !loading && retryIn == 0 &&
            banner !is PhoneBanner.Offline && banner !is PhoneBanner.NoTelegram
    val complete: Boolean get() = digits.length == 10
}
