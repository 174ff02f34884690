package ru.cyrorio.app.feature.events

import kotlin.time.Instant
import kotlinx.datetime.LocalDate
import ru.cyrorio.app.core.designsystem.UiText

data class CalendarState(
    val month: YearMonth,
    val today: LocalDate,
    val selected: LocalDate,
    val days: Map<LocalDate, List<EventItem>> = emptyMap(),
    val loading: Boolean = true,
    val error: UiText? = null,
    val savedAt: Instant? = null,
    /** Сетка месяцев открыта. */
    val picker: Boolean = false,
    /** Текущий год сетки месяцев — свой, чтобы листать годы, не трогая [month]. */
    val pickerYear: Int = month.year,
    val overview: YearOverview? = null,
    val yearError: UiText? = null,
    /** Самый ранний год, до которого можно листать назад; null — без ограничения. */
    val firstYear: Int? = null,
    /** В сетке вместо месяцев показан список годов. */
    val yearList: Boolean = false,
) {
    val mode: CalendarMode
        get() = when {
            // Days wins whenever picker is false, even if yearList is still set.
            !picker -> CalendarMode.Days
            yearList -> CalendarMode.YearList
            else -> CalendarMode.Year
        }

    /**
     * With firstYear 2020, pickerYear 2021 can go back and 2020 cannot; null allows going back in
     * any year.
     */
    val canGoBackInYears: Boolean get() = firstYear == null || pickerYear > firstYear

    /**
     * A date with no entry in days gives an empty list, not null.
     */
    val selectedItems: List<EventItem> get() = days[selected].orEmpty()
}
