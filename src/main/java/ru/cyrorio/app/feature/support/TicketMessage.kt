package ru.cyrorio.app.feature.support

import kotlin.time.Instant

/** Сообщение переписки тикета. [fromStaff] — ответ поддержки. */
data class TicketMessage(
    val id: String,
    val fromStaff: Boolean,
    val text: String,
    val at: Instant,
)
