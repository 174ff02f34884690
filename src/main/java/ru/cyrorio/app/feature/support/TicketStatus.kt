package ru.cyrorio.app.feature.support

/** Статусы тикета, фиксированный набор. */
enum class TicketStatus { New, InProgress, Answered, Closed }
