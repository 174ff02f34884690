/*
 * Defines a closed set of calendar actions, so a when over them can be exhaustive; most carry no
 * data as singleton objects.
 */
package ru.cyrorio.app.feature.events

import kotlinx.datetime.LocalDate

sealed interface CalendarAction {
    data object Back : CalendarAction
    data object NextMonth : CalendarAction
    data object PreviousMonth : CalendarAction
    data object NextYear : CalendarAction
    data object PreviousYear : CalendarAction
    data object Retry : CalendarAction
    data object Today : CalendarAction
    data object TogglePicker : CalendarAction

    data object ShowYearList : CalendarAction

    /**
     * The month is a plain Int, and this type does no range check on it.
     */
    data class PickMonth(val month: Int) : CalendarAction

    data class Select(val day: LocalDate) : CalendarAction
}
