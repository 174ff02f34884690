/*
 * Immutable state of code entry for one phone number, starting empty, in Typing and with no
 * errors.
 */
package ru.cyrorio.app.feature.auth

import ru.cyrorio.app.core.designsystem.UiText

const val RESEND_SECONDS = 60

data class CodeState(
    val phoneDigits: String,
    val code: String = "",
    val verifying: Boolean = false,
    val status: CodeStatus = CodeStatus.Typing,
    val errorCount: Int = 0,
    val errorText: UiText? = null,
    val resendIn: Int = RESEND_SECONDS,
    val resending: Boolean = false,
)
