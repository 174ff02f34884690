/*
 * Four text pieces of an event's date, held together as one value.
 */
package ru.cyrorio.app.feature.event

data class DateLines(
    val weekday: String,
    val day: String,
    val main: String,
    val sub: String,
)
