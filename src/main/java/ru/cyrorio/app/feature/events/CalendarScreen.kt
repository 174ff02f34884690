/*
 * Draws a Compose calendar screen that switches between a day grid, a year view and a year list
 * according to `state.mode`. `CalendarScreen` chooses an iOS-style or Android-style header by
 * platform, then animates to the content for the current mode. In day mode, a lazy column stacks
 * the month card, an optional error banner, the day header and the items of the selected day.
 * Every tap, pinch and retry is sent out as a `CalendarAction` through `onAction`. Opening an
 * item, creating one, leaving and showing a list go through separate callbacks, and the screen
 * reads `CalendarState` without changing it.
 */
package ru.cyrorio.app.feature.events

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import kotlinx.datetime.LocalDate

import org.jetbrains.compose.resources.stringArrayResource
import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.action_back
import cyrorio.shared.generated.resources.calendar_has_events
import cyrorio.shared.generated.resources.calendar_legend_go
import cyrorio.shared.generated.resources.calendar_legend_other
import cyrorio.shared.generated.resources.calendar_next_month
import cyrorio.shared.generated.resources.calendar_prev_month
import cyrorio.shared.generated.resources.calendar_title
import cyrorio.shared.generated.resources.calendar_to_today
import cyrorio.shared.generated.resources.calendar_today
import cyrorio.shared.generated.resources.months_genitive
import cyrorio.shared.generated.resources.months_nominative
import cyrorio.shared.generated.resources.offline_banner
import cyrorio.shared.generated.resources.retry
import cyrorio.shared.generated.resources.tab_events
import cyrorio.shared.generated.resources.tab_profile
import cyrorio.shared.generated.resources.weekdays_short

import ru.cyrorio.app.core.designsystem.Banner
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.Notice
import ru.cyrorio.app.core.designsystem.Platform
import ru.cyrorio.app.core.designsystem.CyrorioIcon
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.SystemBackHandler
import ru.cyrorio.app.core.designsystem.currentPlatform
import ru.cyrorio.app.core.designsystem.isCompactHeight
import ru.cyrorio.app.core.designsystem.reduceMotion
import ru.cyrorio.app.core.designsystem.resolve

/**
 * Alpha for grid cells whose date falls outside the month being shown; a selected cell keeps full
 * opacity even when it is outside that month.
 */
private const val OUTSIDE_ALPHA = 0.50f

/**
 * Rotation in degrees that `RoundIcon` applies when `flip` is set, so one back-arrow icon can also
 * serve as a forward arrow.
 */
private const val HALF_TURN = 180f

/**
 * Chunk size used to cut the flat `monthGrid` list into week rows; a list whose length is not a
 * multiple of this leaves a shorter last row.
 */
private const val DAYS_IN_WEEK = 7

/**
 * Экран календаря: режимы дней, года и списка года. Шапка зависит от платформы.
 * Системное «назад» при открытом выборе закрывает его, иначе уходит с экрана.
 */
@Suppress("LongMethod", "FunctionName")
@Composable
public fun CalendarScreen(
    fromProfile: Boolean = false,
    state: CalendarState,
    onAction: (CalendarAction) -> Unit,
    onOpen: (String) -> Unit,
    onCreate: (LocalDate) -> Unit,
    onBack: () -> Unit,
    onShowList: (EventsTab) -> Unit,
) {
    // One handler serves system back and both header back buttons, so an open picker is always
    // closed first; the screen is left only when no picker is open.
    val handleBack: () -> Unit = {
        if (state.picker) onAction(CalendarAction.Back) else onBack()
    }
    SystemBackHandler(state.picker, handleBack)

    val months = stringArrayResource(Res.array.months_nominative)
    // The caption is used only as the iOS back label. `state.month.month` is 1-based, so March (3)
    // reads index 2, and `getOrElse` gives an empty string when the array is shorter.
    val captionTitle =
        when (state.mode) {
            CalendarMode.Days -> stringResource(if (fromProfile) Res.string.tab_profile else Res.string.tab_events)
            CalendarMode.Year -> months.getOrElse(state.month.month - 1) { "" }
            CalendarMode.YearList -> state.pickerYear.toString()
        }

    // Read once here and passed into the transition spec, so that every mode change follows the
    // same motion setting.
    val reduceMotion = reduceMotion()

    // Passed to `YearContent` only; `MonthCard` and `DayCell` query compact height on their own.
    val shortHeight = isCompactHeight()
    // The top status-bar inset is consumed here, and the bottom navigation-bar inset by the empty
    // `Box` at the end of this column.
    Column(
        modifier = Modifier.fillMaxSize().background(CyrorioTheme.colors.bg).windowInsetsPadding(WindowInsets.statusBars),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (currentPlatform == Platform.Ios) {
            // The iOS header shows the mode-dependent caption beside its back arrow; the Android
            // header below uses fixed icon labels and ignores the caption.
            IosHeader(backLabel = captionTitle, onBack = handleBack, onToday = { onAction(CalendarAction.Today) })
        } else {
            AndroidHeader(onBack = handleBack, onToday = { onAction(CalendarAction.Today) })
        }

        // `weight(1f)` gives the animated content all the height left between the header and the
        // bottom inset spacer. The transition is built from the current month number and the
        // motion setting.
        AnimatedContent(
            targetState = state.mode,
            modifier = Modifier.weight(1f),
            transitionSpec = { calendarTransition(state.month.month, reduceMotion) },
        ) { mode ->
            when (mode) {
                // Branches on the lambda's `mode`, not on `state.mode`, so the outgoing content
                // keeps its own layout while the transition runs.
                CalendarMode.Days -> {
                    DaysContent(state, onAction, onOpen, onCreate)
                }
                CalendarMode.Year -> {
                    YearContent(state, shortHeight, onAction, onShowList)
                }
                CalendarMode.YearList -> {
                    YearList(state, onOpen)
                }
            }
        }
        // Has no content; its only size comes from the navigation-bar inset, so it acts as a
        // bottom spacer of that height.
        Box(modifier = Modifier.windowInsetsPadding(WindowInsets.navigationBars))
    }
}

/** Режим дней: карточка месяца, плашка ошибки, заголовок дня и события выбранного дня. */
@Suppress("LongMethod", "LongParameterList")
@Composable
private fun DaysContent(
    state: CalendarState,
    onAction: (CalendarAction) -> Unit,
    onOpen: (String) -> Unit,
    onCreate: (LocalDate) -> Unit,
) {
    // Fixed string keys keep each row's identity when the error and empty rows appear or
    // disappear.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = CyrorioTheme.spacing.s4, top = CyrorioTheme.spacing.s2, end = CyrorioTheme.spacing.s4, bottom = CyrorioTheme.spacing.s6),
    ) {
        item(key = "month") {
            MonthCard(state, onAction)
        }
        state.error?.let { error ->
            item(key = "error") {
                // When `savedAt` is set, the generic offline text replaces the error's own
                // message. Retry is offered in both cases.
                Banner(
                    text = if (state.savedAt != null) stringResource(Res.string.offline_banner) else error.resolve(),
                    modifier = Modifier.padding(top = CyrorioTheme.spacing.s3),
                    notice = Notice.Neutral,
                    actionLabel = stringResource(Res.string.retry),
                    onAction = { onAction(CalendarAction.Retry) },
                )
            }
        }
        item(key = "day") {
            DayHeader(state = state)
        }
        // Compares dates by their natural order: one day before today gives true, and today itself
        // gives false.
        val browsingPast = state.selected < state.today
        if (state.selectedItems.isEmpty()) {
            // The empty placeholder is withheld while loading and whenever the error banner is
            // present, so only one message explains an empty day.
            if (!state.loading && state.error == null) {
                item(key = "empty") { EmptyDay(state.selected, browsingPast) { onCreate(state.selected) } }
            }
        } else {
            // The selected day's items are handed on together with the past flag, which also
            // shapes the empty placeholder.
            rowGroup(state.selectedItems, browsingPast, onOpen, true)
        }
    }
}

/**
 * Шапка iOS: слева кнопка «назад» со стрелкой и подписью, по центру заголовок,
 * справа текстовое действие «Сегодня».
 */
@Suppress("LongMethod")
@Composable
private fun IosHeader(backLabel: String, onBack: () -> Unit, onToday: () -> Unit) {
    // Back button, title and Today action are layered in one `Box` with their own alignments, so
    // the title stays centred whatever the width of the back label.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = CyrorioTheme.sizes.tap)
            .padding(horizontal = CyrorioTheme.spacing.s2),
        contentAlignment = Alignment.TopStart,
    ) {
        // Кнопка «назад»: стрелка и подпись.
        Row(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .heightIn(min = CyrorioTheme.sizes.tap)
                .clip(CyrorioTheme.shapes.sm)
                .clickable(role = Role.Button, onClick = onBack),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon carries no description; the clickable row takes its spoken label from the
            // text beside it.
            Icon(
                icon = CyrorioIcons.back,
                contentDescription = null,
                modifier = Modifier.size(CyrorioTheme.sizes.iconLg),
                tint = CyrorioTheme.colors.accentInk,
            )
            Text(
                text = backLabel,
                color = CyrorioTheme.colors.accentInk,
                maxLines = 1,
                style = CyrorioTheme.typography.body,
            )
        }
        Text(
            text = stringResource(Res.string.calendar_title),
            modifier = Modifier.align(Alignment.Center).semantics { heading() },
            color = CyrorioTheme.colors.ink,
            style = CyrorioTheme.typography.headline,
        )
        // Padding comes after `clickable`, so the padding area is also part of the touch target of
        // the Today text.
        Text(
            text = stringResource(Res.string.calendar_today),
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .clip(CyrorioTheme.shapes.sm)
                .clickable(role = Role.Button, onClick = onToday)
                .padding(horizontal = CyrorioTheme.spacing.s2, vertical = CyrorioTheme.spacing.s3),
            color = CyrorioTheme.colors.accentInk,
            style = CyrorioTheme.typography.body,
        )
    }
}

/** Шапка Android: 48dp-иконки и заголовок на 22/28sp. */
@Suppress("MagicNumber")
@Composable
private fun AndroidHeader(onBack: () -> Unit, onToday: () -> Unit) {
    // Icons and title share one row; the title's weight pushes the Today icon to the end.
    Row(
        modifier = Modifier.fillMaxWidth().heightIn(min = 64.dp).padding(horizontal = CyrorioTheme.spacing.s1),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s1),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RoundIcon(
            CyrorioIcons.arrowBack,
            stringResource(Res.string.action_back),
            CyrorioTheme.colors.ink,
            48.dp,
            onBack,
        )
        Text(
            text = stringResource(Res.string.calendar_title),
            modifier = Modifier.weight(1f).semantics { heading() },
            color = CyrorioTheme.colors.ink,
            fontSize = 22.sp,
            lineHeight = 28.sp,
        )
        RoundIcon(
            CyrorioIcons.calendar,
            stringResource(Res.string.calendar_to_today),
            CyrorioTheme.colors.ink,
            48.dp,
            onToday,
        )
    }
}

/** Кнопка-иконка в круге; при [flip] иконка повёрнута на пол-оборота. */
@Composable
private fun RoundIcon(
    icon: CyrorioIcon,
    label: String,
    tint: Color,
    size: Dp,
    onClick: () -> Unit,
    flip: Boolean = false,
) {
    // `clip` comes before `clickable`, so the press ripple stays circular. The label is set on the
    // clickable box and the inner icon has none, so the label is not announced twice.
    Box(
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .clickable(role = Role.Button, onClick = onClick)
            .semantics(mergeDescendants = false) { contentDescription = label },
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            icon = icon,
            contentDescription = null,
            modifier = Modifier.size(CyrorioTheme.sizes.iconLg).rotate(if (flip) HALF_TURN else 0f),
            tint = tint,
        )
    }
}

/** Карточка месяца: шапка-переключатель режима, выравненные недели и легенда точек. */
@Suppress("LongMethod", "LongParameterList")
@Composable
private fun MonthCard(
    state: CalendarState,
    onAction: (CalendarAction) -> Unit,
) {
    val shortHeight = isCompactHeight()
    val months = stringArrayResource(Res.array.months_nominative)
    val weekdays = stringArrayResource(Res.array.weekdays_short)
    // Background comes before padding, so the raised colour also fills the padded border of the
    // card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(CyrorioTheme.colors.bgRaised, CyrorioTheme.shapes.md)
            // Щипок по карточке переключает выбор месяца и года.
            .onPinchIn { onAction(CalendarAction.TogglePicker) }
            .padding(if (shortHeight) CyrorioTheme.spacing.s2 else CyrorioTheme.spacing.s3),
    ) {
        // Шапка месяца: переключатель выбора и стрелки смены месяца.
        Row(modifier = Modifier.padding(bottom = CyrorioTheme.spacing.s2), verticalAlignment = Alignment.CenterVertically) {
            // For example, month 3 of a year becomes the third nominative name, a space and the
            // year number.
            val caption = "${months.getOrElse(state.month.month - 1) { "" }} ${state.month.year}"
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                PickerToggle(caption) { onAction(CalendarAction.TogglePicker) }
            }
            // Both arrows use the back icon; the next-month one is turned a half turn through
            // `flip`.
            RoundIcon(CyrorioIcons.back, stringResource(Res.string.calendar_prev_month), CyrorioTheme.colors.accentInk, 40.dp, { onAction(CalendarAction.PreviousMonth) })
            RoundIcon(CyrorioIcons.back, stringResource(Res.string.calendar_next_month), CyrorioTheme.colors.accentInk, 40.dp, { onAction(CalendarAction.NextMonth) }, flip = true)
        }

        // Строка коротких названий дней недели.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // Each weekday name takes an equal weighted share of the row, as the day cells in the
            // rows below do.
            for (name in weekdays) {
                Text(
                    // Названия дней недели заглавными.
                    name.uppercase(),
                    modifier = Modifier.weight(1f),
                    color = CyrorioTheme.colors.inkMuted,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp,
                )
            }
        }

        // Сетка месяца строками по неделе.
        for (week in monthGrid(state.month).chunked(DAYS_IN_WEEK)) {
            // One row per chunk of the grid; each cell takes an equal share of the row, with 2dp
            // gaps between cells.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(2.dp), verticalAlignment = Alignment.Top) {
                for (day in week) {
                    // Every cell, including those of neighbouring months, sends `Select` with its
                    // own date.
                    DayCell(day, state, shortHeight, Modifier.weight(1f)) { onAction(CalendarAction.Select(day)) }
                }
            }
        }

        Legend()
    }
}

/** Ячейка дня: число и не больше одной точки-отметки. */
@Suppress("LongParameterList")
@Composable
private fun DayCell(
    day: LocalDate,
    state: CalendarState,
    shortHeight: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    val selected = day == state.selected
    val isToday = day == state.today
    // True only when the cell's year and month both match the month shown, so same-numbered months
    // of other years count as outside.
    val inScrolledMonth = YearMonth.of(day) == state.month
    // A date with no entry in `days` is treated as an empty list; a null mark means no dot and no
    // extra spoken text.
    val mark = dayMark(state.days[day].orEmpty())
    // Подпись для доступности: дата и отметка о событиях.
    val months = stringArrayResource(Res.array.months_genitive)
    val hasItems = stringResource(Res.string.calendar_has_events)
    // `day.month.ordinal` is 0-based, so no minus one is needed here, unlike the 1-based `month`
    // index used elsewhere; March reads index 2.
    val cellA11y = buildString {
        append("${day.day} ${months.getOrElse(day.month.ordinal) { "" }}")
        if (mark != null) append(", $hasItems")
    }
    // `aspectRatio` keeps the cell square at its weighted width, and `heightIn` sets a floor of
    // 34dp or 40dp. `clip` comes before background and `clickable`, so both the fill and the
    // ripple are circular.
    Box(
        modifier = modifier
            .aspectRatio(1f)
            .heightIn(min = if (shortHeight) 34.dp else 40.dp)
            .clip(CircleShape)
            .background(if (selected) CyrorioTheme.colors.ink else Color.Transparent)
            .clickable(role = Role.Button, onClick = onClick)
            .semantics(mergeDescendants = false) { contentDescription = cellA11y }
            // Дни соседних месяцев приглушены, выбранный день — нет.
            .alpha(if (inScrolledMonth || selected) 1f else OUTSIDE_ALPHA),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = day.day.toString(),
            color =
                when {
                    selected -> CyrorioTheme.colors.bg
                    isToday -> CyrorioTheme.colors.accentInk
                    !inScrolledMonth -> CyrorioTheme.colors.inkMuted
                    else -> CyrorioTheme.colors.ink
                },
            fontSize = 16.sp,
            fontWeight = if (selected || isToday) FontWeight.Bold else FontWeight.Medium,
        )
        // The dot sits at the bottom centre of the cell, under the number.
        mark?.let { DayDot(it, selected, Modifier.align(Alignment.BottomCenter)) }
    }
}

/**
 * Точка под числом дня: «иду» — заливка go с кольцом goInk, прочее — заливка accent без кольца;
 * на выбранном дне кольцо цвета фона. Отметку дня выбирает [dayMark].
 */
@Composable
fun DayDot(
    mark: DayMark,
    selected: Boolean,
    modifier: Modifier,
) {
    // Selection takes priority, so a selected "going" day gets a background-coloured ring, not
    // `goInk`. A day that is neither selected nor "going" gets a transparent ring.
    val ringColor =
        if (selected) {
            CyrorioTheme.colors.bg
        } else if (mark == DayMark.Going) {
            CyrorioTheme.colors.goInk
        } else {
            Color.Transparent
        }
    // Only `Going` gets the go fill; every other mark uses accent.
    val dotColor = if (mark == DayMark.Going) CyrorioTheme.colors.go else CyrorioTheme.colors.accent
    Box(
        modifier =
            modifier
                .padding(bottom = CyrorioTheme.spacing.s1)
                .size(6.dp)
                .border(if (selected) 1.5.dp else 1.dp, ringColor, CircleShape)
                .background(dotColor, CircleShape),
    )
}

/** Легенда точек: «иду» и прочие события. */
@Composable
private fun Legend() {
    Row(
        modifier = Modifier.padding(start = CyrorioTheme.spacing.s1, top = CyrorioTheme.spacing.s2),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s4),
        verticalAlignment = Alignment.Top,
    ) {
        // The colours repeat the unselected dot styles from `DayDot`: go fill with a `goInk` ring,
        // then accent with no visible ring, drawn at 8dp instead of 6dp.
        LegendItem(CyrorioTheme.colors.go, CyrorioTheme.colors.goInk, stringResource(Res.string.calendar_legend_go))
        LegendItem(CyrorioTheme.colors.accent, Color.Transparent, stringResource(Res.string.calendar_legend_other))
    }
}

/**
 * Draws one legend entry: a ringed round swatch followed by muted footnote text.
 */
@Composable
private fun LegendItem(
    dotColor: Color,
    ringColor: Color,
    text: String,
) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2)) {
        Box(modifier = Modifier.size(8.dp).border(1.dp, ringColor, CircleShape).background(dotColor, CircleShape))
        Text(text, color = CyrorioTheme.colors.inkMuted, style = CyrorioTheme.typography.footnote)
    }
}
