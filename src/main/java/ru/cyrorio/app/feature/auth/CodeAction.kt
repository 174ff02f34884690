package ru.cyrorio.app.feature.auth

/**
 * Inputs of the code step: the edited code and a resend request.
 */
sealed interface CodeAction {
    data class CodeChanged(
        val code: String,
    ) : CodeAction

    data object Resend : CodeAction
}
