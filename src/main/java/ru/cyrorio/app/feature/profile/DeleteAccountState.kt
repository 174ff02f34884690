package ru.cyrorio.app.feature.profile

/**
 * failed and offline are both cleared whenever a new request starts.
 */
data class DeleteAccountState(
    /** A deletion request is in flight. */
    val sending: Boolean = false,
    /** The last request failed; [offline] tells whether it was a network error. */
    val failed: Boolean = false,
    val offline: Boolean = false,
    /** The deletion request has been accepted. */
    val requested: Boolean = false,
)
