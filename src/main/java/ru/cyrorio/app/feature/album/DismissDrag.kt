package ru.cyrorio.app.feature.album

import androidx.compose.animation.core.Animatable
import kotlin.math.abs
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import kotlin.ranges.coerceIn

/** Drag offset for swipe-to-dismiss, and the dim derived from it. */
class DismissDrag {
    /**
     * Starts at rest; either sign works with dim. Height 1000, offset -250 gives dim 0.5.
     */
    val offset = Animatable(0f)

    /** Goes from 1 at rest down to 0 once the drag reaches [DIM_DISTANCE] of [height]. */
    fun dim(height: Float): Float = 1f - (abs(offset.value) / (height * DIM_DISTANCE)).coerceIn(0f, 1f)
}

// Порог сдвига свайпа-вниз и скорость флинга (px/sec): при превышении любого из них
// закрываем, иначе возвращаемся на место.
private val DISMISS_THRESHOLD = 120.dp
private const val FLING_VELOCITY = 1800f

private const val DIM_DISTANCE = 0.5f

/**
 * Вертикальный свайп-вниз для закрытия просмотра. Активно только пока [enabled].
 * Фото сдвигается transform'ом (translationY).
 *
 * Накапливаем сдвиг через `draggable` (`snapTo`).
 */
@Composable
fun Modifier.dismissOnDrag(
    drag: DismissDrag,
    enabled: Boolean,
    onDismiss: () -> Unit,
): Modifier = dismissGesture(drag, enabled, onDismiss).graphicsLayer {
    // Read inside graphicsLayer, so dragging redraws without recomposition or relayout.
    translationY = drag.offset.value
}

/**
 * Свайп-вниз для закрытия через layout-смещение (offset), а не transform,
 * как в [dismissOnDrag].
 */
@Composable
fun Modifier.dismissOnDragByLayout(
    drag: DismissDrag,
    onDismiss: () -> Unit,
): Modifier = dismissGesture(drag, true, onDismiss).offset {
    // Rounded to whole px because a layout offset takes ints.
    IntOffset(0, drag.offset.value.roundToInt())
}

@Composable
private fun Modifier.dismissGesture(
    drag: DismissDrag,
    enabled: Boolean,
    onDismiss: () -> Unit,
): Modifier {
    val scope = rememberCoroutineScope()
    // Converted to px because the offset and drag deltas are in px.
    val threshold = with(LocalDensity.current) { DISMISS_THRESHOLD.toPx() }
    // snapTo suspends but the drag callback does not, so each delta is applied in its own
    // coroutine from the composition-bound scope.
    val state = rememberDraggableState { delta ->
        scope.launch { drag.offset.snapTo(drag.offset.value + delta) }
    }
    return draggable(
        state = state,
        orientation = Orientation.Vertical,
        enabled = enabled,
        onDragStopped = { velocity ->
            if (abs(drag.offset.value) > threshold || abs(velocity) > FLING_VELOCITY) onDismiss()
            else drag.offset.animateTo(0f)
        },
    )
}

private const val MAX_ZOOM = 4f
private const val DOUBLE_TAP_ZOOM = 2.5f

/**
 * Зум щипком и двойным тапом; [onZoom] сообщает, увеличено ли фото.
 */
@Composable
fun Modifier.zoomable(onZoom: (Boolean) -> Unit): Modifier {
    val scale = remember { mutableFloatStateOf(1f) }
    val pan = remember { mutableStateOf(Offset.Zero) }
    fun apply(newScale: Float, newPan: Offset) {
        // Clamped to [1, MAX_ZOOM]: a pinch of 2 at scale 3 gives 6, stored as 4. Back at 1, the
        // pan is cleared so the photo recentres.
        scale.floatValue = newScale.coerceIn(1f, MAX_ZOOM)
        pan.value = if (scale.floatValue == 1f) Offset.Zero else newPan
        // Called on every change, even when the zoomed state is unchanged.
        onZoom(scale.floatValue > 1f)
    }

    // Rotation and centroid are ignored; zoom is relative, so it multiplies the current scale.
    val transform = rememberTransformableState { _, zoom, panChange, _ ->
        apply(scale.floatValue * zoom, pan.value + panChange)
    }
    return this
        // Двойной тап: сброс зума или увеличение в DOUBLE_TAP_ZOOM раз.
        .pointerInput(Unit) {
            detectTapGestures(
                onDoubleTap = {
                    if (scale.floatValue > 1f) apply(1f, Offset.Zero)
                    else apply(DOUBLE_TAP_ZOOM, Offset.Zero)
                },
            )
        }
        // Пан разрешён только при уже увеличенном фото.
        .transformable(
            state = transform,
            canPan = { scale.floatValue > 1f },
        )
        .graphicsLayer {
            scaleX = scale.floatValue
            scaleY = scale.floatValue
            translationX = pan.value.x
            translationY = pan.value.y
        }
}
