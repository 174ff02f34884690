/*
 * Draws a chat attachment sheet as a full-screen box holding three layers: a scrim, a panel and a
 * bottom block. A SheetMotion object drives all three. It supplies the panel's vertical offset
 * (top), the scrim's alpha factor (scrim) and the bottom block's offset (bottomShift). It also
 * receives handle drags, nested scroll from the content, back presses and scrim taps. sheetStop
 * chooses which of three positions a released sheet should snap to.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.abs
import kotlin.math.roundToInt
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.SystemBackHandler

// Нижняя панель вложений чата; требует CyrorioTheme поверх.
private const val HALF_TOP = 0.42f   // верх полупанели — доля высоты экрана

/**
 * Multiplied by sheet.scrim to give the scrim's alpha, so a sheet.scrim of 1 yields alpha 0.4.
 */
private const val SCRIM = 0.4f       // наибольшая непрозрачность затемнения

// Ближайшая к точке приземления остановка: верх плюс скорость,
// умноженная на FLING_REACH.
fun sheetStop(top: Float, velocity: Float, full: Float, half: Float, closed: Float): Float {
    // Positive velocity means downward on screen, so it moves the landing point toward larger top
    // values. For example, top 500 and velocity 2000 give a landing point of 500 + 360 = 860.
    val landing = top + velocity * FLING_REACH
    // The list is never empty, so minBy cannot throw. On a tie, the earlier entry wins: full, then
    // half, then closed. With full 24, half 420 and closed 1000, a landing point of 860 picks
    // closed (distance 140).
    return listOf(full, half, closed).minBy { abs(it - landing) }
}

// Лист рисует затемнение, ручку и панель; `content` — внутри панели под ручкой,
// `bottom` — прижат к низу экрана.
@androidx.compose.runtime.Composable
fun AttachSheet(
    onClose: () -> Unit,
    bottom: @androidx.compose.runtime.Composable () -> Unit,
    content: @androidx.compose.runtime.Composable androidx.compose.foundation.layout.ColumnScope.() -> Unit,
) {
    val cs = CyrorioTheme.colors
    // SheetMotion gets this scope, which is cancelled when AttachSheet leaves composition.
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    // This is the status bar height in pixels. It becomes the first SheetMotion argument and is
    // subtracted from the panel height.
    val topInset = WindowInsets.statusBars.getTop(density).toFloat()
    BoxWithConstraints(Modifier.fillMaxSize()) {
        val screenHeight = with(density) { maxHeight.toPx() }
        // The motion object is rebuilt only when screenHeight changes. topInset and onClose stay
        // as they were when it was created.
        val sheet = remember(screenHeight) {
            // A screen height of 2000 px gives a half stop at 840 px.
            SheetMotion(scope, topInset, screenHeight * HALF_TOP, screenHeight, onClose)
        }
        // This is keyed on sheet, so a rebuilt motion object is opened again.
        LaunchedEffect(sheet) { sheet.open() }
        // Системная кнопка «Назад» закрывает лист.
        SystemBackHandler { sheet.close() }
        // Прокрутка содержимого передаётся листу.
        val nested = remember(sheet) { SheetScroll(sheet) }
        // Each vertical drag delta, in pixels, goes straight to moveBy.
        val dragState = rememberDraggableState { dy -> sheet.moveBy(dy) }

        // Полупрозрачная подложка; касание закрывает лист.
        Box(
            Modifier
                .fillMaxSize()
                .background(cs.bgInverse.copy(alpha = sheet.scrim * SCRIM))
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { sheet.close() },
        )

        // Панель сдвигается по вертикали на sheet.top; высота — экран без строки состояния.
        val panelHeight = screenHeight - topInset
        // Setting the height to panelHeight means an offset of topInset puts the panel's bottom
        // exactly at screenHeight.
        Column(
            Modifier
                .offset { IntOffset(0, sheet.top.roundToInt()) }
                .fillMaxWidth()
                .height(with(density) { panelHeight.toDp() })
                .clip(RoundedCornerShape(topStart = RADIUS, topEnd = RADIUS))
                .background(cs.bgRaised)
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {} // не пробрасывать касание к scrim
                .nestedScroll(nested),
            verticalArrangement = Arrangement.Top,
        ) {
            // Ручка: перетаскивание двигает панель, отпускание доводит её до остановки.
            Box(
                Modifier
                    .fillMaxWidth()
                    .draggable(
                        dragState,
                        Orientation.Vertical,
                        onDragStopped = { velocity -> sheet.settle(velocity) },
                    )
                    .padding(top = CyrorioTheme.spacing.s2, bottom = CyrorioTheme.spacing.s1),
                contentAlignment = Alignment.Center,
            ) {
                // This is the 36 × 5 dp pill that marks the drag handle.
                Box(
                    Modifier.size(36.dp, 5.dp).clip(CircleShape).background(cs.lineStrong),
                )
            }
            // Content sits below the handle. Its scrolling reaches the sheet through the column's
            // nestedScroll modifier.
            content()
        }

        // Нижний блок сдвигается вниз на sheet.bottomShift.
        Box(
            Modifier
                .align(Alignment.BottomCenter)
                .offset { IntOffset(0, sheet.bottomShift.roundToInt()) }
                .fillMaxWidth(),
        ) { bottom() }
    }
}

/**
 * Only the panel's two top corners are rounded with this radius.
 */
private val RADIUS = 16.dp

// Множитель скорости при оценке точки приземления в sheetStop.
private const val FLING_REACH = 0.18f
