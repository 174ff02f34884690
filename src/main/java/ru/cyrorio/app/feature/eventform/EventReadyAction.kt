/*
 * Closed set of four singleton actions, so a when expression over them can be checked for
 * exhaustiveness.
 */
package ru.cyrorio.app.feature.eventform

sealed interface EventReadyAction {
    data object Copied : EventReadyAction
    data object ToastShown : EventReadyAction
    data object RetryDetail : EventReadyAction
    data object RetryLink : EventReadyAction
}
