/*
 * Picks a short localized repeat badge for an event. A weekly series with a known start names the
 * start's weekday, computed in the event's own zone. Biweekly and monthly series get fixed
 * strings, and every other case gets the generic repeating tag.
 */
package ru.cyrorio.app.feature.events

import androidx.compose.runtime.Composable
import kotlinx.datetime.toLocalDateTime
import org.jetbrains.compose.resources.stringArrayResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.events_tag_repeating
import cyrorio.shared.generated.resources.repeat_tag_biweekly
import cyrorio.shared.generated.resources.repeat_tag_monthly
import cyrorio.shared.generated.resources.repeat_tag_weekly
import cyrorio.shared.generated.resources.weekdays_dative
import ru.cyrorio.app.feature.eventform.Frequency

// Краткий бейдж повторения; для недельной серии — с днём недели начала
// (в часовом поясе события).
@Composable
internal fun repeatTag(item: EventItem): String = when {
    // Weekly without a start time falls through to the generic tag, because the later branches
    // match only Biweekly and Monthly.
    item.repeat == Frequency.Weekly && item.startsAt != null -> {
        // zoneOf falls back to the system zone for an invalid id.
        val ld = item.startsAt.toLocalDateTime(zoneOf(item.timezone))
        // Названия дней недели в дательном падеже, по порядковому номеру дня.
        val dative = stringArrayResource(Res.array.weekdays_dative)
        // The ordinal runs 0..6 starting from Monday, so the array must list Monday first. A
        // shorter array yields an empty name rather than throwing.
        val day = dative.getOrElse(ld.dayOfWeek.ordinal) { "" }
        stringResource(Res.string.repeat_tag_weekly, day)
    }
    item.repeat == Frequency.Biweekly -> stringResource(Res.string.repeat_tag_biweekly)
    item.repeat == Frequency.Monthly -> stringResource(Res.string.repeat_tag_monthly)
    else -> stringResource(Res.string.events_tag_repeating)
}
