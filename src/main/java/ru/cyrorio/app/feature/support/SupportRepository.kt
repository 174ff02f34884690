package ru.cyrorio.app.feature.support

/** Потолок длины текста обращения. */
internal const val TICKET_TEXT_MAX = 2_000

/** Не больше трёх скриншотов к обращению. */
internal const val TICKET_SCREENSHOTS_MAX = 3
