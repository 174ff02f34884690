/*
 * Renders the year view of the calendar from state.overview: events are reversed, grouped by
 * pastSections against a reference instant in the picked year, then laid out as a title row
 * followed by a sticky header and row group per section. The sections are recomputed only when the
 * event list or pickerYear changes.
 */
package ru.cyrorio.app.feature.events

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.calendar_count
import cyrorio.shared.generated.resources.calendar_year_events
import ru.cyrorio.app.core.designsystem.CyrorioTheme

/** Годовой список — устойчивый список прошедших событий в обратном хронологическом порядке. */
@Composable
internal fun YearList(state: CalendarState, onOpen: (String) -> Unit) {
    val overview = state.overview
    // A null overview gives an empty list, so the title still shows with a zero count and no
    // sections follow.
    val events = overview?.events.orEmpty()
    // Границы секций — в зоне устройства.
    val zone = remember { TimeZone.currentSystemDefault() }
    // The zone is remembered without keys, so it is read once on first composition, while sections
    // follow events and pickerYear.
    val sections = remember(events, state.pickerYear) {
        // For pickerYear Y the reference instant is midnight of month MID_YEAR, day 1, of Y in the
        // device zone. pastSections receives the events in the reverse of the overview's order.
        pastSections(events.reversed(), LocalDate(state.pickerYear, MID_YEAR, 1).atStartOfDayIn(zone), zone)
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            start = CyrorioTheme.spacing.s4,
            top = CyrorioTheme.spacing.s2,
            end = CyrorioTheme.spacing.s4,
            bottom = CyrorioTheme.spacing.s6,
        ),
    ) {
        // The fixed key keeps the title item stable while section items change.
        item(key = "title") {
            Row(
                modifier = Modifier.fillMaxWidth().padding(bottom = CyrorioTheme.spacing.s1),
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
            ) {
                // The year is substituted into the title string and marked as a heading for
                // accessibility.
                Text(
                    text = stringResource(Res.string.calendar_year_events, state.pickerYear),
                    modifier = Modifier.weight(1f).semantics { heading() },
                    style = CyrorioTheme.typography.largeTitle,
                    color = CyrorioTheme.colors.ink,
                )
                // Счётчик событий — подпись, не крупный заголовок.
                Text(
                    text = pluralStringResource(Res.plurals.calendar_count, events.size, events.size),
                    modifier = Modifier.padding(bottom = CyrorioTheme.spacing.s2),
                    style = CyrorioTheme.typography.footnote,
                    color = CyrorioTheme.colors.inkMuted,
                )
            }
        }
        for (section in sections) {
            // The header key is built from the section title, so each header item is tied to its
            // section.
            stickyHeader(key = "h-${section.title}") { SectionHeader(section.title.text()) }
            rowGroup(section.items, past = true, onOpen = onOpen)
        }
    }
}

/**
 * This is used as the month number (1–12) for LocalDate.
 */
private const val MID_YEAR = 6
