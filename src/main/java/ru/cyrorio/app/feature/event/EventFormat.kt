/*
 * Builds the date block of the event screen in the event's own time zone. With no start time it
 * returns placeholder lines; otherwise it converts start and optional end to that zone and names
 * the day relative to today there. Weekday and month names come from string arrays indexed by enum
 * ordinal, and times go through clock.
 */
package ru.cyrorio.app.feature.event

import androidx.compose.runtime.Composable
import kotlin.time.Clock
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.plus
import org.jetbrains.compose.resources.stringArrayResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.event_place_tz
import cyrorio.shared.generated.resources.event_tbd
import cyrorio.shared.generated.resources.event_tbd_guest
import cyrorio.shared.generated.resources.event_tbd_text
import cyrorio.shared.generated.resources.events_today
import cyrorio.shared.generated.resources.events_tomorrow
import cyrorio.shared.generated.resources.months_genitive
import cyrorio.shared.generated.resources.weekdays_full
import cyrorio.shared.generated.resources.weekdays_short
import ru.cyrorio.app.feature.events.zoneOf

// The event's date and time lines, in the event's time zone and relative to
// the current date.
@Composable
fun dateLines(detail: EventDetail): DateLines {
    val startsAt = detail.item.startsAt ?: return DateLines( // start time unknown: show TBD
        weekday = "",
        day = "?",
        main = stringResource(Res.string.event_tbd),
        sub = stringResource(
            if (detail.item.rsvp != null || detail.item.isOwner) {
                // Chosen when the viewer has any RSVP or owns the event; other viewers get the
                // guest text.
                Res.string.event_tbd_text
            } else {
                Res.string.event_tbd_guest
            },
        ),
    )
    val zone = zoneOf(detail.item.timezone)
    val s = startsAt.toLocalDateTime(zone)
    // Today is taken in the event's zone, so the today and tomorrow checks follow the event's
    // local midnight, not the device's.
    val today = Clock.System.now().toLocalDateTime(zone).date
    val dow = stringArrayResource(Res.array.weekdays_full)
    val dowShort = stringArrayResource(Res.array.weekdays_short)
    val monthsGen = stringArrayResource(Res.array.months_genitive)
    // With getOrNull, a resource array shorter than the enum gives an empty name instead of
    // throwing.
    val dayOfWeek = dow.getOrNull(s.dayOfWeek.ordinal) ?: ""
    val day = s.day
    val month = monthsGen.getOrNull(s.month.ordinal) ?: ""
    // The year is shown only when it differs from the current year, e.g. an event in 2027 viewed
    // in 2026 reads "5 <month> 2027".
    val year = if (s.year != today.year) " ${s.year}" else ""
    val date = "$day $month$year"
    val rel = when (s.date) {
        today -> "${stringResource(Res.string.events_today)}, ${dayOfWeek.lowercase()}"
        today.plus(DatePeriod(days = 1)) -> "${stringResource(Res.string.events_tomorrow)}, ${dayOfWeek.lowercase()}"
        else -> "$dayOfWeek, $date"
    }
    val endsAt = detail.endsAt
    val e = endsAt?.toLocalDateTime(zone) // end time, if the event has one
    // A start at 19:00 and an end at 21:30 give "19:00–21:30", and the zone label is added only
    // when the event's zone differs from the device's.
    val time = clock(s) + (if (e == null) "" else "–${clock(e)}") +
        if (zone != TimeZone.currentSystemDefault()) " · ${stringResource(Res.string.event_place_tz)}" else ""

    return DateLines(
        weekday = (dowShort.getOrNull(s.dayOfWeek.ordinal) ?: "").uppercase(), // short weekday name
        day = s.day.toString(),
        main = rel,
        sub = time,
    )
}

// The time as "H:MM", without a leading zero on the hour.
internal fun clock(at: LocalDateTime): String =
    "${at.hour}:${at.minute.toString().padStart(2, '0')}"
