package ru.cyrorio.app.feature.auth

import kotlin.time.Instant
import ru.cyrorio.app.core.designsystem.UiText

/**
 * Which screen the root gate shows for the signed-in account.
 */
sealed interface GateState {
    data object Loading : GateState

    data object NeedsUsername : GateState

    /**
     * Consent and Ready both carry the loaded account.
     */
    data class NeedsConsent(
        val account: Account,
    ) : GateState

    data class Ready(
        val account: Account,
    ) : GateState

    /**
     * [until] may be null; this type gives it no end instant.
     */
    data class Banned(
        val until: Instant?,
    ) : GateState

    /**
     * Loading the account state failed; [message] describes the error.
     */
    data class Failed(
        val message: UiText,
    ) : GateState
}
