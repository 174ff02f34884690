package ru.cyrorio.app.feature.support

import ru.cyrorio.app.core.designsystem.UiText

/**
 * Деталь тикета. [failed] — не удалось загрузить тикет (экран с повтором).
 * [toast] держит ошибку отправки сообщения или вложения: переписка при этом остаётся на месте.
 */
data class TicketState(
    val ticket: Ticket? = null,
    val failed: UiText? = null,
    val offline: Boolean = false,
    val draft: String = "",
    val sending: Boolean = false,
    val toast: UiText? = null,
) {
    /**
     * A null ticket fails closed == false, so nothing is sent before the ticket loads.
     */
    val canSend: Boolean get() = draft.isNotBlank() && !sending && ticket?.closed == false
    /**
     * At most three screenshots per ticket.
     */
    val canAddShot: Boolean
        get() = !sending && ticket?.closed == false && (ticket.screenshots.size) < TICKET_SCREENSHOTS_MAX
}
