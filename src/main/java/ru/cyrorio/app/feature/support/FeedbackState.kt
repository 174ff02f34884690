/*
 * Holds a feedback draft and its send progress, with two flags derived from those fields.
 */
package ru.cyrorio.app.feature.support

import ru.cyrorio.app.core.designsystem.UiText

data class FeedbackState(
    val kind: TicketKind = TicketKind.Bug,
    val text: String = "",
    val shots: List<ByteArray> = emptyList(),
    val sending: Boolean = false,
    val error: UiText? = null,
    val sent: String? = null,
) {
    /**
     * True only for non-blank text with no send in progress, so text of only spaces, such as "  ",
     * keeps it false.
     */
    val canSend get() = text.isNotBlank() && !sending
    /**
     * TICKET_SCREENSHOTS_MAX or more shots count as full.
     */
    val shotsFull get() = shots.size >= TICKET_SCREENSHOTS_MAX
}
