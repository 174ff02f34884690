/*
 * Renders a recurring event's repeat summary as a titled, rounded row. RepeatSection asks
 * repeatLine for the text and stops before drawing anything when it gets null. repeatLine converts
 * the start instant to a local date-time in the event's zone and formats a zero-padded time. It
 * then fills a cadence-specific string with either a weekday name or the day of month. The edit
 * callback decides both whether the row is clickable and whether a trailing chevron appears.
 */
package ru.cyrorio.app.feature.event

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import kotlinx.datetime.toLocalDateTime
import org.jetbrains.compose.resources.stringArrayResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.event_repeat_biweekly
import cyrorio.shared.generated.resources.event_repeat_monthly
import cyrorio.shared.generated.resources.event_repeat_title
import cyrorio.shared.generated.resources.event_repeat_weekly
import cyrorio.shared.generated.resources.weekdays_dative
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.feature.eventform.Frequency
import ru.cyrorio.app.feature.events.EventItem
import ru.cyrorio.app.feature.events.zoneOf

/**
 * The repeat row of a recurring event, derived from its start time in the event's own zone
 * and its [Frequency]. Nothing is shown when the repeat line can't be derived. When [onEdit]
 * is non-null the row is clickable and shows a chevron.
 */
@Composable
fun RepeatSection(item: EventItem, onEdit: (() -> Unit)?) {
    // Returning before the Column means even the section title is skipped when there is no repeat
    // text.
    val line = repeatLine(item) ?: return
    val c = CyrorioTheme.colors
    Column(verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2)) {
        SectionTitle(stringResource(Res.string.event_repeat_title), null)
        // Clip comes before background and clickable, so the fill and the press ripple follow the
        // rounded shape. Padding comes last, so the whole padded area is the touch target.
        val mod =
            Modifier
                .fillMaxWidth()
                .clip(CyrorioTheme.shapes.lg)
                .background(c.bgRaised)
                .then(
                    if (onEdit != null) Modifier.clickable(role = Role.Button, onClick = onEdit) else Modifier,
                )
                .heightIn(min = CyrorioTheme.sizes.row)
                .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s3)
        Row(
            modifier = mod,
            horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon is marked decorative because the text beside it carries the meaning.
            Icon(
                CyrorioIcons.retry,
                contentDescription = null,
                modifier = Modifier.size(CyrorioTheme.sizes.iconMd),
                tint = c.accentInk,
            )
            // Weight 1 makes the text take all remaining width, which pushes the chevron to the
            // trailing edge.
            Text(
                text = line,
                style = CyrorioTheme.typography.headline,
                color = c.ink,
                modifier = Modifier.weight(1f),
            )
            // This uses the same null check as the clickable modifier, so the chevron appears only
            // on rows that respond to taps.
            if (onEdit != null) {
                Icon(
                    CyrorioIcons.chevronRight,
                    contentDescription = null,
                    modifier = Modifier.size(CyrorioTheme.sizes.iconMd),
                    tint = c.inkMuted,
                )
            }
        }
    }
}

/** The repeat text from the cadence and the start time, or null when there is no start time or no repeat. */
@Composable
private fun repeatLine(item: EventItem): String? {
    val instant = item.startsAt ?: return null
    val at = instant.toLocalDateTime(zoneOf(item.timezone))
    // LocalDateTime gives a 0–23 hour, so 9:05 becomes "09:05".
    val hhmm = "${at.hour.toString().padStart(2, '0')}:${at.minute.toString().padStart(2, '0')}"
    // Weekday names in the dative case, indexed by the day-of-week ordinal.
    val weekdays = stringArrayResource(Res.array.weekdays_dative)
    // For a Wednesday, ordinal 2 picks the third entry. If the array is shorter than the ordinal
    // requires, an empty name is used instead of an exception.
    val weekday = weekdays.getOrElse(at.dayOfWeek.ordinal) { "" }
    return when (item.repeat) {
        Frequency.Weekly -> stringResource(Res.string.event_repeat_weekly, weekday, hhmm)
        Frequency.Biweekly -> stringResource(Res.string.event_repeat_biweekly, weekday, hhmm)
        // Monthly uses the day of the month rather than the weekday: a start on the 14th passes
        // 14.
        Frequency.Monthly -> stringResource(Res.string.event_repeat_monthly, at.day, hhmm)
        // A null cadence means the event does not repeat, so the whole section stays hidden.
        null -> null
    }
}
