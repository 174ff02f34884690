/*
 * Domain view of a support ticket that screens receive from SupportRepository; closed is derived
 * from status, so it changes only with status.
 */
package ru.cyrorio.app.feature.support

import kotlin.time.Instant

data class Ticket(
    val id: String,
    val number: Long,
    val kind: TicketKind,
    val status: TicketStatus,
    val preview: String,
    val newReply: Boolean,
    val screenshots: List<String>,
    val device: String,
    val updatedAt: Instant,
    /** Переписка; по умолчанию пуста. */
    val messages: List<TicketMessage> = emptyList(),
) {
    /** Обращение закрыто. */
    val closed: Boolean get() = status == TicketStatus.Closed
}
