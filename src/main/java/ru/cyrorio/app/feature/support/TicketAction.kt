/*
 * Sealed set of ticket actions; Draft carries text and AddShot carries raw JPEG bytes.
 */
package ru.cyrorio.app.feature.support

sealed interface TicketAction {
    data object ToastShown : TicketAction
    data object Retry : TicketAction
    data class Draft(val text: String) : TicketAction
    data class AddShot(val jpeg: ByteArray) : TicketAction
    data object Send : TicketAction
}
