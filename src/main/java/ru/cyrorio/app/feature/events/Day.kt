package ru.cyrorio.app.feature.events

import kotlinx.datetime.DayOfWeek

/** Заголовок дня в списке: Сегодня / Завтра / день недели / дата. */
sealed interface Day {
    /**
     * Today and Tomorrow carry no fields; the label alone identifies the day.
     */
    data object Today : Day

    data object Tomorrow : Day

    /** По названию дня недели. */
    data class Soon(val weekday: DayOfWeek, val day: Int, val month: Int) : Day

    /** Числовая дата; год — при необходимости. */
    data class Date(val weekday: DayOfWeek, val day: Int, val month: Int, val year: Int?) : Day
}
