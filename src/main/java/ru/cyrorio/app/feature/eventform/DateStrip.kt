/*
 * Renders the event form's date picker as a horizontally scrolling row of day tiles and reports
 * every change to the caller through callbacks instead of holding the selection itself. DateStrip
 * builds the fourteen strip days from today and splits off the selected dates that fall after the
 * strip. It passes these lists and one shared "full" flag down to StripHeader, DayTile, OtherTile
 * and stripHint. The only local state is whether the other-dates sheet is open. When the sheet
 * finishes, its result is diffed against the current selection.
 */
package ru.cyrorio.app.feature.eventform

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import kotlinx.datetime.DatePeriod
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDate
import kotlinx.datetime.plus

import org.jetbrains.compose.resources.stringArrayResource
import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.months_nominative
import cyrorio.shared.generated.resources.months_short
import cyrorio.shared.generated.resources.strip_count
import cyrorio.shared.generated.resources.strip_count_empty
import cyrorio.shared.generated.resources.strip_day_busy
import cyrorio.shared.generated.resources.strip_day_selected
import cyrorio.shared.generated.resources.strip_hint_busy
import cyrorio.shared.generated.resources.strip_hint_far
import cyrorio.shared.generated.resources.strip_hint_limit
import cyrorio.shared.generated.resources.strip_hint_none
import cyrorio.shared.generated.resources.strip_other
import cyrorio.shared.generated.resources.strip_other_label
import cyrorio.shared.generated.resources.strip_today
import cyrorio.shared.generated.resources.strip_tomorrow
import cyrorio.shared.generated.resources.weekdays_short

import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.isNarrowWidth

/** Alpha of tiles that can't be picked. */
private const val DIMMED = 0.4f

/** Muted caption opacity on the accent (selected) tile. */
private const val ON_MUTED = 0.85f

/** Days covered by the strip, starting today. */
const val STRIP_DAYS = 14

/**
 * Date picker strip: today plus the following days as one scrolling row of tappable day
 * tiles, picked dates past the strip after a divider, an «other dates» tile opening the
 * [OtherDatesSheet], a month/count header above and a hint below.
 *
 * At most [MAX_VOTE_DATES] dates can be picked; once reached, unpicked tiles are dimmed and disabled.
 *
 * @param selected all selected dates.
 * @param busy dates marked with a busy dot.
 */
@Composable
internal fun DateStrip(
    selected: List<LocalDate>,
    busy: Set<LocalDate>,
    today: LocalDate,
    onToggle: (LocalDate) -> Unit,
    onAdd: (List<LocalDate>) -> Unit,
    modifier: Modifier = Modifier,
    edge: Dp = 16.dp,
) {
    // rememberSaveable keeps the open flag across activity recreation, so a configuration change
    // while the sheet is up shows the sheet again.
    var sheetOpen by rememberSaveable { mutableStateOf(false) }
    // Offsets run from 0 to STRIP_DAYS - 1: with today on 1 May the list covers 1 May to 14 May.
    // Index 0 is today and index 1 is tomorrow, which DayTile relies on for its captions.
    // STRIP_DAYS is positive, so days is never empty and days.last() cannot throw.
    val days = List(STRIP_DAYS) { offset -> today.plus(DatePeriod(days = offset)) }
    // Only dates strictly after the last strip day count as far. With the strip ending on 14 May,
    // a pick of 20 May is far and 14 May is not. Sorting puts the far tiles in ascending date
    // order whatever order the picks were made in.
    val far = selected.filter { it > days.last() }.sorted()
    // StripHeader and stripHint read the same MAX_VOTE_DATES, so the header, hint and dimming
    // agree.
    val full = selected.size >= MAX_VOTE_DATES

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier.padding(horizontal = edge),
            contentAlignment = Alignment.TopStart,
        ) {
            // Passing days + far makes the header's month range reach the latest far pick. A May
            // strip with a far pick in June therefore reads May — June.
            StripHeader(days = days + far, selectedCount = selected.size, full = full)
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = edge),
            horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Every strip day gets a tile with dimmed set to the shared full flag. DayTile
            // disables only unselected tiles, so picked days can still be tapped to drop them at
            // the limit.
            days.forEachIndexed { index, day ->
                DayTile(
                    date = day,
                    index = index,
                    on = day in selected,
                    busy = day in busy,
                    dimmed = full,
                    subtitleMonth = false,
                ) { onToggle(day) }
            }
            if (far.isNotEmpty()) {
                // Picks past the strip's last day: set apart, still tappable to drop.
                Box(
                    modifier = Modifier
                        .padding(horizontal = 2.dp)
                        .width(1.dp)
                        .height(40.dp)
                        .background(CyrorioTheme.colors.separator),
                )
                // Far tiles pass index -1 so they never get the today or tomorrow caption. They
                // are always on because they come from selected, and they are never dimmed. They
                // also show the short month, since they can lie in a later month than the strip.
                far.forEach { day ->
                    DayTile(
                        date = day,
                        index = -1,
                        on = true,
                        busy = day in busy,
                        dimmed = false,
                        subtitleMonth = true,
                    ) { onToggle(day) }
                }
            }
            // At the limit this tile is disabled, so the sheet can only be opened while more dates
            // may be picked.
            OtherTile(enabled = !full) { sheetOpen = true }
        }
        // The returned pair is destructured into text and a warning flag. stripHint sets the flag
        // only at the limit, so only that hint uses the warning colour. A null result draws no
        // text at all.
        stripHint(selected = selected, far = far, busy = busy, days = days)?.let { (text, warning) ->
            Text(
                text = text,
                modifier = Modifier.padding(horizontal = edge + CyrorioTheme.spacing.s1),
                color = if (warning) CyrorioTheme.colors.notice.warning.ink else CyrorioTheme.colors.inkMuted,
                style = CyrorioTheme.typography.footnote,
            )
        }
    }

    if (sheetOpen) {
        // The sheet gets the whole selection as already. As a worked case, with selected [3 May, 5
        // May] and result [5 May, 9 May], onToggle(3 May) runs once and then onAdd([9 May]). onAdd
        // is skipped when nothing new came back.
        OtherDatesSheet(
            already = selected,
            busy = busy,
            today = today,
            onDismiss = { sheetOpen = false },
            onDone = { result ->
                // Toggle off what the sheet dropped, then add what's new in one call.
                val dropped = selected.filter { it !in result }
                dropped.forEach(onToggle)
                val added = result.filter { it !in selected }
                if (added.isNotEmpty()) onAdd(added)
            },
        )
    }
}

/** Month range of the given days and the pick count. */
@Composable
private fun StripHeader(days: List<LocalDate>, selectedCount: Int, full: Boolean) {
    // The array is indexed by Month.ordinal, so January is index 0. A missing entry yields an
    // empty string rather than an exception.
    val months = stringArrayResource(Res.array.months_nominative)
    val first = months.getOrElse(days.first().month.ordinal) { "" }
    val last = months.getOrElse(days.last().month.ordinal) { "" }
    val colors = CyrorioTheme.colors
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = CyrorioTheme.spacing.s1),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // When both ends fall in the same month only one name is shown, e.g. MAY rather than MAY —
        // MAY.
        val label = if (first != last) "$first — $last" else first
        Text(
            text = label.uppercase(),
            modifier = Modifier.weight(1f),
            color = colors.inkMuted,
            style = CyrorioTheme.typography.footnote.copy(fontWeight = FontWeight.SemiBold),
        )
        // strip_count is formatted with the pick count and the limit. With no picks,
        // strip_count_empty is formatted with the limit alone. The text turns the warning colour
        // once full.
        Text(
            text = if (selectedCount > 0) stringResource(Res.string.strip_count, selectedCount, MAX_VOTE_DATES)
            else stringResource(Res.string.strip_count_empty, MAX_VOTE_DATES),
            color = if (full) colors.notice.warning.ink else colors.inkMuted,
            style = CyrorioTheme.typography.footnote,
        )
    }
}

/**
 * One tappable day: weekday caption, day number and a busy dot top-right.
 * [subtitleMonth] adds the month as a third line.
 */
@Composable
private fun DayTile(
    date: LocalDate,
    index: Int,
    on: Boolean,
    busy: Boolean,
    dimmed: Boolean,
    subtitleMonth: Boolean,
    onClick: () -> Unit,
) {
    val colors = CyrorioTheme.colors
    val compactTile = isNarrowWidth()
    // Saturday and Sunday count as weekend. The flag only affects the weekday caption colour, and
    // a selected tile overrides it.
    val weekend = date.dayOfWeek == DayOfWeek.SATURDAY || date.dayOfWeek == DayOfWeek.SUNDAY
    // Far tiles pass -1, so they always fall to the weekday name. weekdays_short is indexed by
    // DayOfWeek.ordinal, where Monday is 0, and the result is lowercased.
    val dow = when (index) {
        0 -> stringResource(Res.string.strip_today)
        1 -> stringResource(Res.string.strip_tomorrow)
        else -> stringArrayResource(Res.array.weekdays_short)
            .getOrElse(date.dayOfWeek.ordinal) { "" }.lowercase()
    }
    // Strip tiles pass an empty sub, so TileText still composes its third Text, only with no
    // characters.
    val sub = if (subtitleMonth) {
        stringArrayResource(Res.array.months_short).getOrElse(date.month.ordinal) { "" }
    } else {
        ""
    }
    val selectedState = stringResource(Res.string.strip_day_selected)
    val busyState = stringResource(Res.string.strip_day_busy)
    // The spoken label is the weekday caption and day number, followed by the selected and busy
    // labels only when they apply. Null entries drop out before joining with commas.
    val accessibilityText = listOfNotNull(
        "$dow ${date.day}",
        selectedState.takeIf { on },
        busyState.takeIf { busy },
    ).joinToString(", ")
    val shape = CyrorioTheme.shapes.lg
    // Only unselected tiles go inactive at the limit. This one flag drives both the reduced alpha
    // and the disabled click.
    val inactive = dimmed && !on
    // Clip comes before background so the fill follows the rounded shape. Selected tiles take the
    // accent fill and skip the border.
    Box(
        modifier = Modifier
            .width(if (compactTile) 48.dp else 52.dp)
            .heightIn(min = if (compactTile) 64.dp else 68.dp)
            .alpha(if (inactive) DIMMED else 1f)
            .clip(shape)
            .background(if (on) colors.accent else colors.bgRaised)
            .then(if (on) Modifier else Modifier.border(1.dp, colors.separator, shape))
            .clickable(enabled = !inactive, role = Role.Checkbox, onClick = onClick)
            .semantics(mergeDescendants = false) {
                // The description is set on the tile itself, and selected = on lets the Checkbox
                // role report the picked state.
                contentDescription = accessibilityText
                selected = on
            },
        contentAlignment = Alignment.Center,
    ) {
        TileText(dow = dow, number = date.day, sub = sub, on = on, weekend = weekend)
        // The busy dot is drawn after TileText, so it sits above the text in the top-end corner,
        // inset by the s2 spacing.
        if (busy) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(CyrorioTheme.spacing.s2)
                    .size(6.dp)
                    .background(colors.go, CircleShape),
            )
        }
    }
}

/** The three text lines of a day tile. */
@Composable
private fun TileText(dow: String, number: Int, sub: String, on: Boolean, weekend: Boolean) {
    val colors = CyrorioTheme.colors
    Column(
        modifier = Modifier.padding(vertical = CyrorioTheme.spacing.s2),
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // On selected tiles, mutedOn softens the weekday and month lines relative to the full
        // onAccent day number.
        val mutedOn = colors.onAccent.copy(alpha = ON_MUTED)
        Text(
            text = dow,
            color = when {
                // Selection is checked first, so a selected Saturday uses mutedOn instead of
                // dangerInk.
                on -> mutedOn
                weekend -> colors.dangerInk
                else -> colors.inkMuted
            },
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 14.sp,
        )
        Text(
            text = number.toString(),
            color = if (on) colors.onAccent else colors.ink,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 22.sp,
        )
        Text(
            text = sub,
            color = when {
                !on -> colors.inkMuted
                else -> mutedOn
            },
            fontSize = 10.sp,
            lineHeight = 12.sp,
        )
    }
}

/** Tile opening the other-dates sheet; dimmed and disabled when not [enabled]. */
@Composable
private fun OtherTile(enabled: Boolean, onClick: () -> Unit) {
    val colors = CyrorioTheme.colors
    val compactTile = isNarrowWidth()
    val shape = CyrorioTheme.shapes.lg
    // The tile's spoken label comes from this string, because the icon passes a null description.
    val a11y = stringResource(Res.string.strip_other_label)
    // The minimum height matches DayTile so the row lines up, but the tile is wider to fit the
    // icon and caption.
    Column(
        modifier = Modifier
            .width(if (compactTile) 64.dp else 70.dp)
            .heightIn(min = if (compactTile) 64.dp else 68.dp)
            .alpha(if (enabled) 1f else DIMMED)
            .clip(shape)
            .border(1.5.dp, colors.separator, shape)
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
            .semantics(mergeDescendants = false) { contentDescription = a11y }
            .padding(vertical = CyrorioTheme.spacing.s2),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s1, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            icon = CyrorioIcons.calendarAdd,
            contentDescription = null,
            modifier = Modifier.size(CyrorioTheme.sizes.iconMd),
            tint = colors.accentInk,
        )
        Text(
            text = stringResource(Res.string.strip_other),
            color = colors.accentInk,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            lineHeight = 14.sp,
        )
    }
}

/** Notice under the strip and whether it's a warning; null when there's nothing to say. */
@Composable
private fun stripHint(
    selected: List<LocalDate>,
    far: List<LocalDate>,
    busy: Set<LocalDate>,
    days: List<LocalDate>,
): Pair<String, Boolean>? = when {
    // Branch order sets priority. A full selection always shows the limit warning, even when busy
    // or far dates exist.
    selected.size >= MAX_VOTE_DATES ->
        stringResource(Res.string.strip_hint_limit, MAX_VOTE_DATES) to true
    // With nothing picked, the prompt hint wins over the busy and far notices.
    selected.isEmpty() ->
        stringResource(Res.string.strip_hint_none) to false
    // This checks whether any strip day is busy, whether or not it is picked. A selection with a
    // busy day in the strip shows the busy hint and hides the far hint.
    days.any { it in busy } ->
        stringResource(Res.string.strip_hint_busy) to false
    // The far hint appears only when the selection is non-empty, under the limit, and no strip day
    // is busy.
    far.isNotEmpty() ->
        stringResource(Res.string.strip_hint_far) to false
    else -> null
}
