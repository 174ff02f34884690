/*
 * Maps a way-status string to WayStatus, and any other value to null.
 */
package ru.cyrorio.app.feature.events

fun wayOf(value: String?): WayStatus? = when (value) {
    "on_way" -> WayStatus.OnWay
    "there" -> WayStatus.There
    else -> null
}
