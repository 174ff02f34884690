/*
 * User actions the phone step handles: edited digits, a consent checkbox toggle, and submit.
 */
package ru.cyrorio.app.feature.auth

sealed interface PhoneAction {
    data class DigitsChanged(
        val digits: String,
    ) : PhoneAction

    data class ConsentChanged(
        val checked: Boolean,
    ) : PhoneAction

    data object Submit : PhoneAction
}
