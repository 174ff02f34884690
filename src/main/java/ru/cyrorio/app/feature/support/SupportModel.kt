/*
 * Converts a generated SupportThread into the domain Ticket. Any kind other than idea becomes Bug,
 * and a null messages list becomes empty. The device field joins the non-null device and version
 * label with " · ", so when both are null it is an empty string.
 */
package ru.cyrorio.app.feature.support

import ru.cyrorio.api.model.SupportKind
import ru.cyrorio.api.model.SupportMessage
import ru.cyrorio.api.model.SupportStatus
import ru.cyrorio.api.model.SupportThread

/** Маппинг wire-модели в доменную. */
internal fun SupportThread.toTicket(): Ticket =
    Ticket(
        id = id,
        number = number,
        kind = if (kind == SupportKind.idea) TicketKind.Idea else TicketKind.Bug,
        status = when (status) {
            SupportStatus.in_progress -> TicketStatus.InProgress
            SupportStatus.answered -> TicketStatus.Answered
            SupportStatus.closed -> TicketStatus.Closed
            // Остальные статусы → «Новое».
            else -> TicketStatus.New
        },
        preview = preview,
        newReply = newReply,
        screenshots = screenshots,
        device = listOfNotNull(device, appVersion?.let { "Пулап $it" }).joinToString(" · "),
        updatedAt = updatedAt,
        messages = messages.orEmpty().map { TicketMessage(it.id, it.fromStaff, it.text, it.createdAt) },
    )
