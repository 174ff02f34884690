/*
 * Holds an event's time as a Day plus hour and minute.
 */
package ru.cyrorio.app.feature.events

internal data class EventTime(val day: Day, val hour: Int, val minute: Int)
