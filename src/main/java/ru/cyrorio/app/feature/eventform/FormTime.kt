/*
 * Pairs a time-zone id with a function that returns the current local date-time; the constructor
 * takes any such function, while system() supplies the real clock.
 */
package ru.cyrorio.app.feature.eventform

import kotlin.time.Clock
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import ru.cyrorio.app.feature.events.zoneOf

// Часовой пояс формы и источник текущего времени в нём.
class FormTime(
    val zone: String,
    val now: () -> LocalDateTime,
) {
    companion object {
        fun system(): FormTime {
            // The zone is read once here, but each now() call reads the clock afresh.
            val zone = TimeZone.currentSystemDefault().id
            return FormTime(zone) { Clock.System.now().toLocalDateTime(zoneOf(zone)) }
        }
    }
}
