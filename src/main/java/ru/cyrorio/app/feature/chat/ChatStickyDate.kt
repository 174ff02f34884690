/*
 * Shows a date pill at the top of the chat feed while the user scrolls, and keeps a calendar
 * "today" that refreshes itself. rememberToday holds a LocalDate state that is re-read on each
 * resume and again just after the next midnight. FeedTop stacks VoiceBar above StickyDate.
 * StickyDate takes the visible list item with the highest index, subtracts shift to get a rows
 * index, looks up that row's date from rowDays, and passes it to DatePill.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LifecycleResumeEffect
import kotlinx.coroutines.delay
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.plus
import kotlinx.datetime.todayIn
import kotlin.time.Clock
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import ru.cyrorio.app.core.designsystem.CyrorioTheme

/**
 * How long, in milliseconds, the pill stays visible after scrolling stops.
 */
private const val LINGER_MS = 1200

/**
 * Alpha of the pill background, so the feed shows faintly through it.
 */
private const val PILL_ALPHA = 0.92f

/**
 * Календарное сегодня с авто-обновлением: на ON_RESUME и по таймеру к следующей полуночи
 * (с секундой запаса).
 */
@Composable
internal fun rememberToday(): State<LocalDate> {
    val zone = TimeZone.currentSystemDefault()
    val today =
        remember {
            mutableStateOf(Clock.System.todayIn(zone))
        }

    // Re-reads the date on every resume, so a day change that happened while paused appears on
    // return.
    LifecycleResumeEffect(Unit) {
        today.value = Clock.System.todayIn(TimeZone.currentSystemDefault())
        onPauseOrDispose { }
    }

    // Keyed on the date value, so any change, from resume or from the timer itself, cancels this
    // wait and starts a new one for the following midnight.
    LaunchedEffect(today.value) {
        val midnight =
            today.value
                .plus(DatePeriod(days = 1))
                .atStartOfDayIn(zone)
        // If midnight has already passed, for example after a long suspension, the negative gap is
        // clamped to zero and the update still fires one second later.
        val toMidnight = midnight - Clock.System.now()
        // ждём до полуночи и ещё секунду сверху
        delay(toMidnight.coerceAtLeast(0.milliseconds) + 1.seconds)
        today.value = Clock.System.todayIn(zone)
    }

    return today
}

/**
 * Верх ленты: голосовой бар и sticky-дата столбцом по центру.
 */
@Composable
internal fun BoxScope.FeedTop(
    rows: List<ChatRow>,
    listState: LazyListState,
    shift: Int,
    today: LocalDate,
) {
    Column(
        modifier = Modifier.align(Alignment.TopCenter).fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        VoiceBar(rows, listState, shift)
        StickyDate(rows, listState, shift, today)
    }
}

/** Дата каждой строки ленты: ближайший ChatRow.Day с тем же или большим индексом. */
internal fun rowDays(rows: List<ChatRow>): List<LocalDate?> {
    val out = arrayOfNulls<LocalDate>(rows.size)
    var current: LocalDate? = null
    // Walks backwards so each row takes the nearest Day at its own or a higher index. For [Msg,
    // Day(A), Msg, Day(B)] the result is [A, A, B, B], and rows with no Day after them stay null.
    for (index in rows.indices.reversed()) {
        (rows[index] as? ChatRow.Day)?.let { current = it.date }
        out[index] = current
    }
    return out.toList()
}

/**
 * Липкая дата: берётся по видимой строке с наибольшим индексом (derivedStateOf), показывается
 * только пока идёт скролл и ещё LINGER_MS после его остановки.
 */
@Composable
private fun StickyDate(
    rows: List<ChatRow>,
    listState: LazyListState,
    shift: Int,
    today: LocalDate,
) {
    val rowDays = remember(rows) { rowDays(rows) }
    // Rebuilt when rows or shift change. Because listState is read inside derivedStateOf, the pill
    // recomposes only when the resulting date changes, not on every scroll frame.
    val stickyDate by remember(rows, shift) {
        derivedStateOf {
            val lastVisible =
                listState.layoutInfo.visibleItemsInfo
                    .maxByOrNull { it.index } ?: return@derivedStateOf null
            // если эта строка сама плашка дня — липкая дата не нужна
            val bottomRow = lastVisible.index - shift
            if (rows.getOrNull(bottomRow) is ChatRow.Day) return@derivedStateOf null
            rowDays.getOrNull(bottomRow)
        }
    }
    var lingering by remember { mutableStateOf(false) }
    val scrolling = listState.isScrollInProgress
    // Restarted on each change of scrolling. A new scroll cancels a pending delay, so the pill
    // does not hide mid-scroll.
    LaunchedEffect(scrolling) {
        if (scrolling) {
            lingering = true
        } else {
            delay(LINGER_MS.milliseconds)
            lingering = false
        }
    }
    // последняя ненулевая дата, чтобы пилюля не пустела во время fadeOut
    var shownDate by remember { mutableStateOf<LocalDate?>(null) }
    // Keeps the last non-null date, so the pill still has text while it fades out.
    LaunchedEffect(stickyDate) {
        if (stickyDate != null) shownDate = stickyDate
    }
    // Hidden when either the linger period has ended or the bottom row has no date or is itself a
    // Day row.
    AnimatedVisibility(
        visible = lingering && stickyDate != null,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        shownDate?.let { DatePill(dayLabel(it, today)) }
    }
}

/** Полупрозрачная плашка с подписью дня. */
@Composable
private fun DatePill(text: String) {
    val colors = CyrorioTheme.colors
    val shape = CyrorioTheme.shapes.pill
    val spacing = CyrorioTheme.spacing
    Box(
        modifier =
            Modifier
                .padding(top = spacing.s2)
                .clip(shape)
                .background(colors.bgRaised.copy(alpha = PILL_ALPHA))
                .padding(horizontal = spacing.s3, vertical = spacing.s1),
        contentAlignment = Alignment.TopStart,
    ) {
        // Kept to one line so a long label cannot grow the pill's height.
        Text(
            text = text,
            color = colors.ink,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
        )
    }
}
