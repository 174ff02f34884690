/*
 * Renders a month calendar picker in Compose: a header showing the month name and year with
 * previous and next arrows, a row of weekday labels, and a grid of day cells. MonthHeader only
 * reports arrow taps through onPrev and onNext, so the caller owns the displayed month and must
 * advance it. MonthGrid takes the dates from monthGrid(month), splits them into rows of seven, and
 * works out each cell's flags: in month, selected, today, busy and enabled. DayButton turns those
 * flags into colour, weight, click handling and the busy dot. The overload that takes a single
 * selected date wraps it into an isSelected predicate for the general form.
 */
package ru.cyrorio.app.feature.eventform

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.datetime.LocalDate
import org.jetbrains.compose.resources.stringArrayResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.form_next_month
import cyrorio.shared.generated.resources.form_prev_month
import cyrorio.shared.generated.resources.months_nominative
import cyrorio.shared.generated.resources.weekdays_short
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioIcon
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.feature.events.YearMonth
import ru.cyrorio.app.feature.events.monthGrid

/**
 * Chunk size for grid rows; every cell in a row gets weight 1f, so a full row splits the width
 * into seven equal columns.
 */
private const val DAYS_IN_WEEK = 7
/**
 * Alpha applied on top of inkMuted for past days, so they read fainter than out-of-month days.
 */
private const val OUT_ALPHA = 0.45f

/**
 * Month navigation header + weekday row + day grid. Selected day is a filled ink circle, today is
 * bold in the accent color, days outside the month are muted, past days are dimmed and not
 * selectable, and busy days (`isBusy`) get a small `go` dot.
 */
@Composable
internal fun MonthHeader(
    month: YearMonth,
    onPrev: () -> Unit,
    onNext: () -> Unit,
) {
    val c = CyrorioTheme.colors
    val monthNames = stringArrayResource(Res.array.months_nominative)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = CyrorioTheme.spacing.s4, top = CyrorioTheme.spacing.s2, end = CyrorioTheme.spacing.s1),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // month.month is used as a one-based index into the name array, so month 3 reads index 2.
        // An index outside the array yields an empty name, leaving only a space and the year.
        Text(
            text = "${monthNames.getOrElse(month.month - 1) { "" }} ${month.year}",
            modifier = Modifier.weight(1f),
            style = CyrorioTheme.typography.headline,
            color = c.ink,
        )
        // The weighted title takes all spare width, which pushes both arrows to the end of the
        // row.
        MonthArrow(CyrorioIcons.chevronLeft, stringResource(Res.string.form_prev_month), onPrev)
        MonthArrow(CyrorioIcons.chevronRight, stringResource(Res.string.form_next_month), onNext)
    }
}

@Composable
private fun MonthArrow(icon: CyrorioIcon, label: String, onClick: () -> Unit) {
    // The 44dp circular box is the touch target. The description sits on the box and the icon
    // passes null, so a screen reader announces the label once.
    Box(
        modifier = Modifier
            .size(44.dp)
            .clip(CircleShape)
            .clickable(role = Role.Button, onClick = onClick)
            .semantics { this.contentDescription = label },
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, null, Modifier.size(CyrorioTheme.sizes.iconLg), CyrorioTheme.colors.accentInk)
    }
}

/**
 * Single-selection form: a cell is selected only when it equals selected exactly.
 */
@Composable
internal fun MonthGrid(
    month: YearMonth,
    selected: LocalDate,
    today: LocalDate,
    onPick: (LocalDate) -> Unit,
) = MonthGrid(month, today, isSelected = { it == selected }, onPick = onPick)

@Composable
internal fun MonthGrid(
    month: YearMonth,
    today: LocalDate,
    isSelected: (LocalDate) -> Boolean,
    isBusy: (LocalDate) -> Boolean = { false },
    onPick: (LocalDate) -> Unit,
) {
    val c = CyrorioTheme.colors
    val weekdays = stringArrayResource(Res.array.weekdays_short)
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = CyrorioTheme.spacing.s2),
    ) {
        Row(modifier = Modifier.fillMaxWidth()) {
            // Labels are laid out in array order with the same weight as the cells, so the array
            // order has to match the weekday order of each seven-date chunk.
            weekdays.forEach { wd ->
                Text(
                    text = wd.uppercase(),
                    modifier = Modifier
                        .weight(1f)
                        .padding(vertical = CyrorioTheme.spacing.s2),
                    color = c.inkMuted,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp,
                )
            }
        }
        monthGrid(month).chunked(DAYS_IN_WEEK).forEach { week ->
            Row(modifier = Modifier.fillMaxWidth()) {
                // enabled uses date >= today, so today stays pickable and any earlier date is
                // disabled, including leading cells from the previous month.
                week.forEach { date ->
                    DayButton(
                        date = date,
                        inMonth = YearMonth.of(date) == month,
                        selected = isSelected(date),
                        today = date == today,
                        busy = isBusy(date),
                        enabled = date >= today,
                        modifier = Modifier.weight(1f),
                        onClick = { onPick(date) },
                    )
                }
            }
        }
    }
}

@Composable
private fun DayButton(
    date: LocalDate,
    inMonth: Boolean,
    selected: Boolean,
    today: Boolean,
    busy: Boolean,
    enabled: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    val c = CyrorioTheme.colors
    // The square aspect ratio keeps the inner circle round, and the 2dp padding leaves a gap
    // between neighbouring circles.
    Box(modifier = modifier.aspectRatio(1f).padding(2.dp), contentAlignment = Alignment.Center) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(CircleShape)
                .then(if (selected) Modifier.background(c.ink) else Modifier)
                .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
                .semantics { this.selected = selected },
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = date.day.toString(),
                style = CyrorioTheme.typography.body.copy(
                    fontSize = 16.sp,
                    fontWeight = if (selected || today) FontWeight.Bold else FontWeight.Medium,
                ),
                color = when {
                    // Branch order decides precedence: a selected past date still shows bg on the
                    // ink fill rather than the dimmed colour.
                    selected -> c.bg
                    // Past days can't be picked and are dimmed further.
                    !enabled -> c.inkMuted.copy(alpha = OUT_ALPHA)
                    // A future day outside the month is muted at full alpha. Today only gets
                    // accentInk when it is in the month and not selected, although its bold weight
                    // applies regardless.
                    !inMonth -> c.inkMuted
                    today -> c.accentInk
                    else -> c.ink
                },
            )
            // Existing event — small `go` dot; not a text count.
            if (busy && enabled) {
                // Pinned to the bottom centre of the circle, under the day number, inside the
                // clipped area.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = CyrorioTheme.spacing.s1)
                        .size(5.dp)
                        .background(c.go, CircleShape),
                )
            }
        }
    }
}
