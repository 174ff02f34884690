/*
 * Renders the year view of a calendar: a year switch, a 3×4 grid of month tiles, a legend, and
 * under them a loading indicator, an empty-year prompt or a summary block chosen from
 * state.overview. All data comes in through one CalendarState that is passed down to each tile.
 * User input leaves either as CalendarAction values through onAction or as an EventsTab through
 * onShowList. Each tile reads its data from overview.tiles at index month - 1. While overview is
 * null, a tile shows a skeleton bar unless yearError is set, in which case the banner explains the
 * gap. The compact flag is passed to every level to tighten spacing, shrink fonts and lower the
 * dot limit.
 */
package ru.cyrorio.app.feature.events

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import org.jetbrains.compose.resources.stringArrayResource
import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.calendar_legend_go
import cyrorio.shared.generated.resources.calendar_legend_now
import cyrorio.shared.generated.resources.calendar_legend_other
import cyrorio.shared.generated.resources.calendar_next_year
import cyrorio.shared.generated.resources.calendar_prev_year
import cyrorio.shared.generated.resources.calendar_tile_label
import cyrorio.shared.generated.resources.calendar_year_error_text
import cyrorio.shared.generated.resources.calendar_year_error_title
import cyrorio.shared.generated.resources.months_nominative
import cyrorio.shared.generated.resources.months_tile
import cyrorio.shared.generated.resources.retry

import ru.cyrorio.app.core.designsystem.Banner
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.Notice
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme

// ── Режим «Год»

private const val DISABLED_ALPHA = 0.35f

/**
 * Rotating the shared back-arrow icon by this angle makes it point forward, so one icon serves
 * both year arrows.
 */
private const val HALF_TURN = 180f

/**
 * Chunked by PER_ROW into rows, these months form the grid: 12 / 3 gives four rows of three tiles.
 */
private const val MONTHS = 12

private const val PER_ROW = 3

/**
 * Тело режима «Год»: переключатель года, сетка 3×4 месячных плиток (счётчик +
 * точечки событий; «+N» при переполнении; сегодняшний месяц с рамкой; загрузка —
 * скелет; ошибка — баннер с «Повтор»), легенда точек и, по данным обзора, загрузка,
 * пустой год с переходом на соседний или сводный блок. Выбор в сводке прошедшего
 * года ведёт на список года, иначе — на вкладку списка.
 */
@Composable
internal fun YearContent(
    state: CalendarState,
    compact: Boolean,
    onAction: (CalendarAction) -> Unit,
    onShowList: (EventsTab) -> Unit,
) {
    val spacing = CyrorioTheme.spacing
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(
                    start = spacing.s4,
                    top = spacing.s2,
                    end = spacing.s4,
                    bottom = spacing.s6,
                ),
        // Компакт — плотнее; не влезает — прокрутка.
        verticalArrangement = Arrangement.spacedBy(if (compact) spacing.s3 else spacing.s4),
    ) {
        // The switch is drawn in every state, including errors, so the user can always move to
        // another year.
        YearSwitch(state = state, compact = compact, onAction = onAction)
        // The banner is placed above the tiles, and its retry sends CalendarAction.Retry. The
        // title is formatted with pickerYear, so it names the year that failed.
        if (state.yearError != null) {
            Banner(
                text =
                    "${stringResource(Res.string.calendar_year_error_title, state.pickerYear)}. " +
                        stringResource(Res.string.calendar_year_error_text),
                notice = Notice.Neutral,
                actionLabel = stringResource(Res.string.retry),
                onAction = { onAction(CalendarAction.Retry) },
            )
        }
        // The tiles are drawn in every state. Each tile chooses between dots, a skeleton or
        // nothing on its own, and onPick wraps the 1-based month number in PickMonth.
        MonthTiles(
            state = state,
            compact = compact,
            onPick = { onAction(CalendarAction.PickMonth(it)) },
        )
        YearLegend()
        val overview = state.overview
        when {
            // With no overview and an error, this slot stays blank because the banner above
            // already covers the failure. The loading block appears only when there is no error.
            overview == null -> {
                if (state.yearError == null) YearLoading()
            }
            // YearEmpty reports a Boolean direction: true maps to NextYear and false to
            // PreviousYear, so both neighbours stay reachable from an empty year.
            overview.empty ->
                YearEmpty(year = state.pickerYear, thisYear = state.today.year) { next ->
                    onAction(if (next) CalendarAction.NextYear else CalendarAction.PreviousYear)
                }
            else ->
                YearSummaryBlock(
                    overview = overview,
                    thisYear = state.today.year,
                    compact = compact,
                ) { tab ->
                    // Прошедший год — список года; иначе — выбранная вкладка.
                    if (overview.year < state.today.year) {
                        // For example, if overview.year is Y - 1 and today.year is Y, the pick
                        // becomes ShowYearList and the tab is ignored. For year Y or later, the
                        // chosen tab is passed to onShowList.
                        onAction(CalendarAction.ShowYearList)
                    } else {
                        onShowList(tab)
                    }
                }
        }
    }
}

/**
 * Переключатель года: стрелки по краям (правая — зеркальная), год заголовком
 * посередине. «Вперёд» всегда активна, «назад» — пока можно уйти в прошлые годы.
 */
@Composable
private fun YearSwitch(
    state: CalendarState,
    compact: Boolean,
    onAction: (CalendarAction) -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The back arrow follows state.canGoBackInYears. When it is disabled, it stays in place
        // but is dimmed and ignores taps, so the layout does not shift.
        YearArrow(
            label = stringResource(Res.string.calendar_prev_year),
            enabled = state.canGoBackInYears,
            flip = false,
            onClick = { onAction(CalendarAction.PreviousYear) },
        )
        // weight(1f) gives the year all the width left between the two 40 dp arrows, which keeps
        // the centred text in the middle. The heading semantics let screen readers jump to it.
        Text(
            text = state.pickerYear.toString(),
            modifier =
                Modifier
                    .weight(1f)
                    .semantics { heading() },
            color = CyrorioTheme.colors.ink,
            textAlign = TextAlign.Center,
            style =
                CyrorioTheme.typography.screenTitle.copy(
                    fontSize = if (compact) 24.sp else 28.sp,
                    lineHeight = 32.sp,
                ),
        )
        // The forward arrow is always enabled, and flip = true turns the same back icon by
        // HALF_TURN.
        YearArrow(
            label = stringResource(Res.string.calendar_next_year),
            enabled = true,
            flip = true,
            onClick = { onAction(CalendarAction.NextYear) },
        )
    }
}

/** Кнопка переключения года — круг 40 dp со стрелкой «назад» (зеркалится). */
@Composable
private fun YearArrow(
    label: String,
    enabled: Boolean,
    flip: Boolean,
    onClick: () -> Unit,
) {
    // clip comes before clickable so the press ripple stays inside the circle. alpha is applied to
    // the whole box, so the icon dims along with it.
    Box(
        modifier =
            Modifier
                .size(40.dp)
                .clip(CircleShape)
                .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
                .semantics { contentDescription = label }
                .alpha(if (enabled) 1f else DISABLED_ALPHA),
        contentAlignment = Alignment.Center,
    ) {
        // The description is null because the surrounding box already carries the label, which
        // avoids a second announcement.
        Icon(
            icon = CyrorioIcons.back,
            contentDescription = null,
            tint = CyrorioTheme.colors.accentInk,
            modifier =
                Modifier
                    .size(CyrorioTheme.sizes.iconMd)
                    .rotate(if (flip) HALF_TURN else 0f),
        )
    }
}

/** Сетка 3×4 месячных плиток — строки кладём через chunked. */
@Composable
private fun MonthTiles(
    state: CalendarState,
    compact: Boolean,
    onPick: (Int) -> Unit,
) {
    // (1..12).chunked(3) gives [1,2,3], [4,5,6], [7,8,9] and [10,11,12]. Each tile has weight 1f,
    // so every row splits into three equal columns.
    Column(verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2)) {
        (1..MONTHS).chunked(PER_ROW).forEach { rowMonths ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
                verticalAlignment = Alignment.Top,
            ) {
                rowMonths.forEach { month ->
                    Tile(
                        state = state,
                        month = month,
                        compact = compact,
                        modifier = Modifier.weight(1f),
                        onClick = { onPick(month) },
                    )
                }
            }
        }
    }
}

/**
 * Одна плитка-обзор месяца: короткое имя, крупный счётчик событий, под ним — точки
 * (остальное — «+N»). Пустой месяц — приглушённое имя и прочерк. Сегодняшний
 * месяц — рамка 2 dp цветом accent. Загрузка (overview == null) — скелет под
 * точки; ошибка — плитка без точек (баннер выше).
 */
@Composable
private fun Tile(
    state: CalendarState,
    month: Int,
    compact: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    val colors = CyrorioTheme.colors
    val names = stringArrayResource(Res.array.months_nominative)
    val shortNames = stringArrayResource(Res.array.months_tile)
    // month is 1-based while the arrays are 0-based. getOrNull plus orEmpty yields an empty name,
    // not an exception, if a resource array is shorter than twelve.
    val monthName = names.getOrNull(month - 1).orEmpty()
    // counts is null while overview is missing or when tiles has no entry at this index. count
    // falls back to 0 only for the accessibility label.
    val counts = state.overview?.tiles?.getOrNull(month - 1)
    val count = counts?.count ?: 0
    // ordinal + 1 turns today's month into the 1..12 range used here. The border appears only when
    // the picker shows today's year.
    val isCurrentMonth =
        state.today.year == state.pickerYear && state.today.month.ordinal + 1 == month
    val shape = CyrorioTheme.shapes.md
    val label = stringResource(Res.string.calendar_tile_label, monthName, state.pickerYear, count)
    // background comes after clip so its corners follow the shape. A tile that is not current gets
    // a 0 dp transparent border, which keeps the modifier chain the same for every tile.
    Column(
        modifier =
            modifier
                .heightIn(min = if (compact) 60.dp else 74.dp)
                .clip(shape)
                .background(colors.bgRaised)
                .border(
                    width = if (isCurrentMonth) 2.dp else 0.dp,
                    color = if (isCurrentMonth) colors.accent else Color.Transparent,
                    shape = shape,
                )
                .clickable(role = Role.Button, onClick = onClick)
                .semantics {
                    // Without counts, the description leaves out the number, so a loading or
                    // failed tile is not read out as having zero events.
                    contentDescription =
                        if (counts == null) {
                            "$monthName ${state.pickerYear}"
                        } else {
                            label
                        }
                }
                .padding(
                    start = CyrorioTheme.spacing.s3,
                    top = CyrorioTheme.spacing.s2,
                    end = CyrorioTheme.spacing.s3,
                    bottom = CyrorioTheme.spacing.s3,
                ),
        verticalArrangement = Arrangement.SpaceBetween,
    ) {
        // count is passed as nullable so the header can hide the counter until data arrives.
        TileHeader(name = shortNames.getOrNull(month - 1).orEmpty(), count = counts?.count, compact = compact)
        when {
            counts != null ->
                TileDots(tile = counts, max = if (compact) COMPACT_DOTS else MAX_DOTS)
            // counts is null and there is no error here, so the year is still loading. In the
            // error case, the last branch draws nothing under the header.
            state.yearError == null ->
                // Загрузка — скелет под ряд точек.
                Block(
                    modifier =
                        Modifier
                            .padding(top = CyrorioTheme.spacing.s2)
                            .fillMaxWidth(SKELETON_BAR)
                            .height(8.dp),
                    radius = 4.dp,
                )
            else -> Unit
        }
    }
}

/** Шапка плитки: короткое имя и крупный счётчик. Пустой месяц — приглушённое имя и «—». */
@Composable
private fun TileHeader(
    name: String,
    count: Int?,
    compact: Boolean,
) {
    val colors = CyrorioTheme.colors
    // Only an exact 0 counts as empty. A null count from loading keeps the name in normal ink.
    val empty = count == 0
    Row(
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        verticalAlignment = Alignment.Bottom,
    ) {
        Text(
            text = name,
            modifier = Modifier.weight(1f),
            color = if (empty) colors.inkMuted else colors.ink,
            fontSize = if (compact) 14.sp else 15.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        if (count != null) {
            Text(
                text = if (count > 0) count.toString() else "—",
                color = if (empty) colors.inkMuted else colors.ink,
                fontSize = if (compact) 18.sp else 22.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = if (compact) 18.sp else 22.sp,
            )
        }
    }
}

/** Ряд точечек в плитке: до [max] штук, переполнение — «+N». */
@Composable
private fun TileDots(
    tile: MonthTile,
    max: Int,
) {
    // A minimum height equal to the dot size keeps the row from collapsing when a month has no
    // marks.
    Row(
        modifier = Modifier.padding(top = CyrorioTheme.spacing.s2).heightIn(min = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(3.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // take(max) draws at most max dots, whatever the size of marks.
        tile.marks.take(max).forEach { YearDot(it) }
        // The overflow is computed from count, not from marks. With count 9 and max 6, six dots
        // are drawn followed by "+3".
        if (tile.count > max) {
            Text(
                text = "+${tile.count - max}",
                color = CyrorioTheme.colors.inkMuted,
                fontSize = 10.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 10.sp,
            )
        }
    }
}

/** Точечка месяца: «иду» — цвет go с ободком goInk, прочее — сплошной accent. */
@Composable
internal fun YearDot(mark: DayMark) {
    val colors = CyrorioTheme.colors
    // Only DayMark.Going gets the go fill and goInk outline. Every other mark is drawn as solid
    // accent with a transparent border.
    val going = mark == DayMark.Going
    Box(
        modifier =
            Modifier
                .size(8.dp)
                .border(
                    width = 1.dp,
                    color = if (going) colors.goInk else Color.Transparent,
                    shape = CircleShape,
                )
                .background(if (going) colors.go else colors.accent, CircleShape),
    )
}

/** Легенда под сеткой плиток: точки «иду» и прочих событий и рамка текущего месяца. */
@Composable
private fun YearLegend() {
    val colors = CyrorioTheme.colors
    Row(
        modifier = Modifier.padding(horizontal = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s4),
        verticalAlignment = Alignment.Top,
    ) {
        // The legend reuses YearDot, so its markers always match the dots in the tiles.
        LegendEntry(stringResource(Res.string.calendar_legend_go)) {
            YearDot(DayMark.Going)
        }
        LegendEntry(stringResource(Res.string.calendar_legend_other)) {
            YearDot(DayMark.Other)
        }
        // This marker imitates the current-month tile border: a 10 dp rounded square with a 2 dp
        // accent outline.
        LegendEntry(stringResource(Res.string.calendar_legend_now)) {
            Box(
                Modifier
                    .size(10.dp)
                    .border(2.dp, colors.accent, RoundedCornerShape(4.dp)),
            )
        }
    }
}

/** Пункт легенды: маркер и подпись 12 sp в один ряд. */
@Composable
private fun LegendEntry(
    text: String,
    marker: @Composable () -> Unit,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
    ) {
        // The marker is drawn before the text, and the row's centre alignment lines it up with the
        // 16 sp text line.
        marker()
        Text(
            text = text,
            color = CyrorioTheme.colors.inkMuted,
            fontSize = 12.sp,
            maxLines = 1,
            lineHeight = 16.sp,
        )
    }
}

/**
 * In compact mode a tile shows up to five dots, otherwise six. The rest of the count goes into the
 * "+N" text.
 */
private const val COMPACT_DOTS = 5
private const val MAX_DOTS = 6

/**
 * Fraction of the tile's inner width that the loading skeleton bar fills.
 */
private const val SKELETON_BAR = 0.7f
