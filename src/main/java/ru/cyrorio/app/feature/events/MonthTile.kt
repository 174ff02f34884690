/*
 * Groups one month's day marks; count is just the number of marks.
 */
package ru.cyrorio.app.feature.events

data class MonthTile(val month: Int, val marks: List<DayMark>) {
    val count: Int get() = marks.size
}
