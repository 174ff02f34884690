package ru.cyrorio.app.feature.events

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.calendar_pick_month
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme

/**
 * With 12 months this gives four rows. The last row sits at 0.14 + 3 * 0.1 = 0.44 of the height.
 */
private const val TILES_PER_ROW = 3

/** Доля ширины, на которую сдвигается соседний слой при переходе к списку годов и обратно. */
private const val SLIDE_PARALLAX = 3

/** Поворот стрелки «назад» в тумблере пикера. */
private const val THREE_QUARTER_TURN = 270f

/** Длительность анимации смены режима календаря. */
private const val MOVE_MILLIS = 300

private const val FADE_MILLIS = 150

/** Масштаб, из которого появляется и в который уходит вид года. */
private const val YEAR_SCALE = 1.25f

/** Масштаб тайла месяца в сетке года. */
private const val TILE_SCALE = 0.3f

/** Вертикальная позиция первого ряда тайлов, в долях высоты. */
private const val TILES_TOP = 0.14f

/** Расстояние между рядами тайлов сетки месяцев, в долях высоты. */
private const val TILE_ROW = 0.1f

private const val HALF = 0.5f

/** Кнопка-тумблер пикера: заголовок и повёрнутая стрелка. */
@Composable
internal fun PickerToggle(
    title: String,
    onClick: () -> Unit,
) {
    val colors = CyrorioTheme.colors
    val hint = stringResource(Res.string.calendar_pick_month)
    Row(
        modifier =
            Modifier
                .heightIn(min = CyrorioTheme.sizes.chip)
                .clip(CircleShape)
                .background(colors.bgFill)
                .clickable(role = Role.Button, onClick = onClick)
                .semantics { contentDescription = "$title, $hint" }
                .padding(horizontal = CyrorioTheme.spacing.s3),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s1),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(title, color = colors.ink, style = CyrorioTheme.typography.headline.copy(fontWeight = FontWeight.Bold))
        // The icon has no description because the row's semantics already hold the title and the
        // hint.
        Icon(
            CyrorioIcons.back,
            null,
            Modifier
                .size(CyrorioTheme.sizes.iconMd)
                .rotate(THREE_QUARTER_TURN),
            tint = colors.accentInk,
        )
    }
}

/**
 * Fingers must close to three quarters of their starting spread.
 */
private const val PINCH_THRESHOLD = 0.75f

/**
 * Щипок внутрь: [action] вызывается один раз за жест, когда масштаб, накопленный при двух и более
 * касаниях, опускается ниже [PINCH_THRESHOLD]. Жест длится, пока нажат хотя бы один палец.
 */
internal fun Modifier.onPinchIn(action: () -> Unit): Modifier =
    pointerInput(Unit) {
        awaitEachGesture {
            // A down that a child has already consumed still starts pinch tracking.
            awaitFirstDown(requireUnconsumed = false)
            var zoom = 1f
            // Keeps the action to one call per gesture, even if the pinch keeps shrinking below
            // the threshold.
            var fired = false
            while (true) {
                val event = awaitPointerEvent()
                if (event.changes.count { it.pressed } >= 2) {
                    // The per-event zoom ratios multiply, so the total counts only events with two
                    // or more fingers down. A change of finger count does not reset it within the
                    // same gesture.
                    zoom *= event.calculateZoom()
                    if (!fired && zoom < PINCH_THRESHOLD) {
                        action()
                        fired = true
                    }
                    // Касания щипка поглощаются, чтобы их не обработали другие жесты.
                    event.changes.forEach { it.consume() }
                }
                // The gesture ends only when every pointer is lifted.
                if (!event.changes.any { it.pressed }) break
            }
        }
    }

/**
 * Переход между режимами календаря: список годов выезжает сбоку, остальные переходы
 * масштабируются от тайла месяца [month] в сетке года.
 *
 * [still] — без движения: только плавная смена.
 */
internal fun AnimatedContentTransitionScope<CalendarMode>.calendarTransition(
    month: Int,
    still: Boolean,
): ContentTransform {
    // A still switch returns before computing the tile origin and takes half the move duration.
    if (still) return fadeIn(tween(FADE_MILLIS)) togetherWith fadeOut(tween(FADE_MILLIS))

    // There are two tweens because fade and scale animate Float values while slide animates
    // IntOffset values.
    val fade = tween<Float>(MOVE_MILLIS, easing = FastOutSlowInEasing)
    val move = tween<IntOffset>(MOVE_MILLIS, easing = FastOutSlowInEasing)
    val tile = tileOrigin(month)
    return when {
        // Список годов въезжает справа, прежний вид уходит влево с затуханием.
        targetState == CalendarMode.YearList ->
            slideInHorizontally(move) { it } togetherWith
                (slideOutHorizontally(move) { -it / SLIDE_PARALLAX } + fadeOut(fade))
        // Both YearList branches come before the Year check, so any switch to or from YearList
        // slides, even when the other side is Year.
        initialState == CalendarMode.YearList ->
            (slideInHorizontally(move) { -it / SLIDE_PARALLAX } + fadeIn(fade)) togetherWith
                slideOutHorizontally(move) { it }
        // Вид года и вид месяца сменяют друг друга масштабом от тайла месяца.
        targetState == CalendarMode.Year ->
            (fadeIn(fade) + scaleIn(fade, YEAR_SCALE)) togetherWith
                (fadeOut(fade) + scaleOut(fade, TILE_SCALE, tile))
        else ->
            (fadeIn(fade) + scaleIn(fade, TILE_SCALE, tile)) togetherWith
                (fadeOut(fade) + scaleOut(fade, YEAR_SCALE))
    }
}

/** Центр тайла месяца [month] (с 1) в сетке года — точка масштабирования перехода. */
private fun tileOrigin(month: Int): TransformOrigin {
    // Month is counted from 1. Month 5 gives index 4, so x = (4 % 3 + 0.5) / 3 = 0.5 and y = 0.14
    // + 1 * 0.1 = 0.24. A value outside 1..12 is not clamped.
    val index = month - 1
    return TransformOrigin(
        pivotFractionX = (index % TILES_PER_ROW + HALF) / TILES_PER_ROW,
        pivotFractionY = TILES_TOP + (index / TILES_PER_ROW) * TILE_ROW,
    )
}
