package ru.cyrorio.app.feature.auth

// One-shot UI events of the phone step.
sealed interface PhoneEvent {
    /**
     * Carries the digits the code was sent for.
     */
    data class CodeSent(
        val digits: String,
    ) : PhoneEvent
}
