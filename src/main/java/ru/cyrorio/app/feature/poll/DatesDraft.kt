/*
 * Builds the date-poll section of the poll form: a strip of candidate days, a row for one optional
 * shared time, and a multiple-choice toggle. DatesPoll keeps no draft state of its own. Each edit
 * copies the DatesDraft and hands the copy to onChange, so the caller must pass the new draft back
 * in for the screen to change. TimeRow holds only the iOS wheel-open flag locally. instants turns
 * a finished draft into sorted start moments in the form's timezone.
 */
package ru.cyrorio.app.feature.poll

import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalTime
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.poll_dates_close_hint
import cyrorio.shared.generated.resources.poll_dates_label
import cyrorio.shared.generated.resources.poll_dates_time
import cyrorio.shared.generated.resources.poll_dates_time_hint
import cyrorio.shared.generated.resources.poll_dates_time_none
import cyrorio.shared.generated.resources.poll_new_multiple
import ru.cyrorio.app.core.designsystem.ListDivider
import ru.cyrorio.app.core.designsystem.Platform
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.TimeWheel
import ru.cyrorio.app.core.designsystem.getCurrentPlatform
import ru.cyrorio.app.feature.eventform.DateChip
import ru.cyrorio.app.feature.eventform.DateStrip
import ru.cyrorio.app.feature.eventform.usualStart
import ru.cyrorio.app.feature.events.zoneOf

/** Черновик опроса по датам (время — одно на черновик). */
data class DatesDraft(
    val dates: List<LocalDate> = emptyList(),
    val time: LocalTime? = null,
    val multiple: Boolean = true,
)

/**
 * Time applied when the user taps the empty time chip; from then on the draft carries an explicit
 * time.
 */
private val DEFAULT_TIME = LocalTime(19, 0)

/**
 * Poll of concrete dates: one or many candidate dates (at most 10) with an
 * optional shared time, settled by a vote.
 */
@Composable
fun DatesPoll(
    draft: DatesDraft,
    busy: Set<LocalDate>,
    timezone: String,
    onChange: (DatesDraft) -> Unit,
) {
    val colors = CyrorioTheme.colors
    /**
     * Keyed on timezone only, so today is recomputed when the zone changes and is otherwise reused
     * across recompositions; DateStrip uses it as its reference day.
     */
    val today = remember(timezone) { Clock.System.now().toLocalDateTime(zoneOf(timezone)).date }
    Text(stringResource(Res.string.poll_dates_label).uppercase(), style = CyrorioTheme.typography.footnote, color = colors.inkMuted)
    Card {
        // Tapping a selected day removes it; tapping a new one appends it and cuts the list to 10.
        // With 10 already chosen, the appended eleventh day is the one dropped, so the list stays
        // the same. onAdd merges a picked batch, and distinct keeps earlier entries first, so the
        // existing days survive the cut to 10.
        DateStrip(
            selected = draft.dates,
            busy = busy,
            today = today,
            onToggle = { day ->
                val next = if (day in draft.dates) draft.dates - day else (draft.dates + day).take(10)
                onChange(draft.copy(dates = next))
            },
            onAdd = { picked -> onChange(draft.copy(dates = (draft.dates + picked).distinct().take(10))) },
            modifier = Modifier.padding(vertical = CyrorioTheme.spacing.s3),
        )
    }
    Card {
        // TimeRow only ever reports a non-null time, so nothing in this section sets the shared
        // time back to null.
        TimeRow(draft.time, onChange = { onChange(draft.copy(time = it)) })
        ListDivider(inset = 16.dp)
        // Flips the draft's multiple flag, which the draft defaults to true.
        Toggle(
            stringResource(Res.string.poll_new_multiple),
            draft.multiple,
            { onChange(draft.copy(multiple = it)) },
        )
    }
    Text(stringResource(Res.string.poll_dates_close_hint), style = CyrorioTheme.typography.footnote, color = colors.inkMuted)
}

/** Optional time shared by all dates; empty leaves per-date starts to `usualStart`.
    On iOS the time shows as a chip that opens a wheel below the row; elsewhere
    the wheel sits inline. */
@Composable
private fun TimeRow(time: LocalTime?, onChange: (LocalTime) -> Unit) {
    val colors = CyrorioTheme.colors
    // Decides the layout: on iOS the row shows a chip and the wheel opens beneath it; elsewhere
    // the wheel sits inside the row.
    val isIos = getCurrentPlatform() == Platform.Ios
    // Whether the iOS wheel below the row is expanded.
    var wheelOpen by remember { mutableStateOf(false) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 60.dp)
            .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s3),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
            Text(stringResource(Res.string.poll_dates_time), style = CyrorioTheme.typography.body, color = colors.ink)
            Text(stringResource(Res.string.poll_dates_time_hint), style = CyrorioTheme.typography.subhead, color = colors.inkMuted)
        }
        // With no time yet, the chip sets 19:00. On iOS it also opens the wheel below. Elsewhere
        // the next composition takes the inline-wheel branch, because time is no longer null.
        if (time == null) {
            DateChip(
                text = stringResource(Res.string.poll_dates_time_none),
                error = false,
                onClick = {
                    onChange(DEFAULT_TIME)
                    wheelOpen = isIos
                },
            )
        } else if (isIos) {
            // On iOS, tapping the formatted time only shows or hides the wheel; the value changes
            // only through the wheel.
            DateChip(text = clock(time), error = false, onClick = { wheelOpen = !wheelOpen })
        } else {
            TimeWheel(time, onChange)
        }
    }
    // The time check keeps the wheel hidden until a time exists, even when wheelOpen is true.
    if (isIos && wheelOpen && time != null) {
        TimeWheel(time, onChange, Modifier.padding(horizontal = CyrorioTheme.spacing.s4))
    }
}

// HH:MM with zero-padded hour and minute.
private fun clock(time: LocalTime) =
    time.hour.toString().padStart(2, '0') + ":" + time.minute.toString().padStart(2, '0')

/**
 * Every proposal as an exact [Instant]: same explicit time for all when set,
 * otherwise each date keeps its [usualStart].
 */
fun DatesDraft.instants(timezone: String): List<Instant> {
    val zone = zoneOf(timezone)
    // Dates are sorted first, so the result is chronological whatever order they were picked in.
    // If day B was picked before an earlier day A with time 19:00, the result is A 19:00 then B
    // 19:00, each converted to an Instant in the given zone. With time null, each day uses
    // usualStart instead.
    return dates.sorted().map { day -> time?.let { LocalDateTime(day, it) } ?: usualStart(day) }
        .map { it.toInstant(zone) }
}
