package ru.cyrorio.app.feature.events

import kotlinx.datetime.LocalDate

/** (год, месяц) без привязки к дню. Сам считает ±1 месяц, без JVM-API. */
data class YearMonth(val year: Int, val month: Int) {

    val first: LocalDate get() = LocalDate(year, month, 1)

    /**
     * December wraps to January of year + 1.
     */
    fun next(): YearMonth =
        if (month == 12) YearMonth(year + 1, 1) else YearMonth(year, month + 1)

    fun previous(): YearMonth =
        if (month == 1) YearMonth(year - 1, 12) else YearMonth(year, month - 1)

    companion object {
        // Month ordinal is zero-based, so March (ordinal 2) becomes month 3.
        fun of(date: LocalDate): YearMonth = YearMonth(date.year, date.month.ordinal + 1)
    }
}
