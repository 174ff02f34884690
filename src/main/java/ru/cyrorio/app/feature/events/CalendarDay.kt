/*
 * Draws two parts of the calendar's day view: a header for the selected day and a placeholder for
 * a day with nothing in it. The header reads the selected date, today's date and the selected
 * items from the CalendarState it is given. Neither function keeps state of its own. Both turn
 * dates into "day month" text through one shared composable extension, so that formatting only
 * runs during composition.
 */
package ru.cyrorio.app.feature.events

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign

import kotlinx.datetime.LocalDate

import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringArrayResource
import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.calendar_count
import cyrorio.shared.generated.resources.calendar_create_on
import cyrorio.shared.generated.resources.calendar_empty_past_title
import cyrorio.shared.generated.resources.calendar_empty_text
import cyrorio.shared.generated.resources.calendar_empty_title
import cyrorio.shared.generated.resources.events_today
import cyrorio.shared.generated.resources.months_genitive
import cyrorio.shared.generated.resources.weekdays_full

import ru.cyrorio.app.core.designsystem.ButtonStyle
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioTheme

/** Заголовок выбранного дня: крупно день недели (или «сегодня») + дата, справа — число событий; например «Вторник, 12 мая». */
@Composable
internal fun DayHeader(state: CalendarState) {
    val weekdays = stringArrayResource(Res.array.weekdays_full)
    val sel = state.selected
    // When the selected date is today, the weekday name is replaced by the "today" string.
    val dayName = if (sel == state.today) {
        stringResource(Res.string.events_today)
    } else {
        // DayOfWeek ordinals run from Monday = 0 to Sunday = 6, so a Tuesday reads element 1. An
        // index past the end of the array gives an empty name instead of throwing.
        weekdays.getOrElse(sel.dayOfWeek.ordinal) { "" }
    }
    val count = state.selectedItems.size
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = CyrorioTheme.spacing.s1, top = CyrorioTheme.spacing.s4, end = CyrorioTheme.spacing.s1, bottom = CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.Bottom,
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
    ) {
        // weight(1f) gives the title all the width the count does not need, which keeps the count
        // at the right edge.
        Text(
            text = "$dayName, ${sel.dayAndMonth()}",
            style = CyrorioTheme.typography.title3,
            color = CyrorioTheme.colors.ink,
            modifier = Modifier.weight(1f).semantics { heading() },
        )
        // With zero items no count text is drawn at all.
        if (count > 0) {
            // count is passed twice: once to choose the plural form and once as the format
            // argument that fills in the number.
            Text(
                text = pluralStringResource(Res.plurals.calendar_count, count, count),
                style = CyrorioTheme.typography.footnote,
                color = CyrorioTheme.colors.inkMuted,
            )
        }
    }
}

/** Пустое состояние дня. В будущем/сегодня зовёт создать событие на этот день; в прошедшем — только заметка. */
@Composable
internal fun EmptyDay(day: LocalDate, past: Boolean, onCreate: () -> Unit) {
    val colors = CyrorioTheme.colors
    Column(
        Modifier
            .fillMaxWidth()
            .background(colors.bgRaised, CyrorioTheme.shapes.md)
            .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s6),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(if (past) Res.string.calendar_empty_past_title else Res.string.calendar_empty_title),
            style = CyrorioTheme.typography.headline,
            color = colors.ink,
        )
        // A past day shows only the title, with no hint and no button, so onCreate is never called
        // for it.
        if (!past) {
            Text(
                text = stringResource(Res.string.calendar_empty_text),
                style = CyrorioTheme.typography.subhead,
                color = colors.inkMuted,
                textAlign = TextAlign.Center,
            )
            // onCreate receives no date, so the caller has to know which day this placeholder
            // belongs to.
            CyrorioButton(
                text = stringResource(Res.string.calendar_create_on, day.dayAndMonth()),
                onClick = onCreate,
                modifier = Modifier.padding(top = CyrorioTheme.spacing.s2),
                style = ButtonStyle.Secondary,
            )
        }
    }
}

/**
 * This extension is composable because it reads a string array resource, so only composable code
 * like the two functions above can call it.
 */
@Composable
private fun LocalDate.dayAndMonth(): String {
    val months = stringArrayResource(Res.array.months_genitive)
    // Month ordinals start at January = 0, so 12 May reads element 4. If that entry is missing,
    // the result is the number followed by a trailing space.
    return "$day ${months.getOrElse(month.ordinal) { "" }}"
}
