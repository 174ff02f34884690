/*
 * Models every input on a feedback form as one sealed set of actions, so a `when` over them can be
 * checked for exhaustiveness.
 */
package ru.cyrorio.app.feature.support

sealed interface FeedbackAction {
    data class Kind(val kind: TicketKind) : FeedbackAction
    data class Text(val text: String) : FeedbackAction
    /** Прикрепить снимок в виде JPEG-байтов. */
    data class AddShot(val jpeg: ByteArray) : FeedbackAction
    data class RemoveShot(val index: Int) : FeedbackAction
    data object Send : FeedbackAction
    data object ErrorShown : FeedbackAction
}
