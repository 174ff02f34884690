package ru.cyrorio.app.core.designsystem

import androidx.compose.animation.core.animate
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.swipe_delete

/** Fraction of the row width past which releasing deletes the row outright. */
private const val FULL_SWIPE = 0.6f

private val ACTION_WIDTH = 88.dp

/**
 * Swipe-to-delete. Dragging the row's content band to the left — it follows the finger
 * linearly — reveals the red action beneath it; releasing past half the action's width
 * snaps it open, and releasing past [FULL_SWIPE] of the row's width deletes outright,
 * without tapping the action.
 *
 * The content band owns the background and is the gesture target. The action region
 * speaks for itself — `Role.Button` plus the [label] — and there is no container-level
 * merge. The swipe also exposes [label] as a custom action, so delete stays reachable
 * without the drag.
 *
 * @param background the color of the content band; it covers the action at rest.
 * @param label the action's text; when null, the default delete string is used.
 */
@Composable
fun SwipeToDelete(
    onDelete: () -> Unit,
    background: Color,
    modifier: Modifier = Modifier,
    label: String? = null,
    content: @Composable () -> Unit,
) {
    val actionPx = with(LocalDensity.current) { ACTION_WIDTH.toPx() }
    // Stays 0 until the first measure; the drag clamp then allows no movement.
    var widthPx by remember { mutableIntStateOf(0) }
    val shift = remember { mutableFloatStateOf(0f) }
    val settling = remember { mutableStateOf<Job?>(null) }
    val scope = rememberCoroutineScope()

    // Cancels any running settle first, so two animations never write shift at once.
    val settle: (Float) -> Unit = remember(scope) {
        { target ->
            settling.value?.cancel()
            settling.value =
                scope.launch { animate(shift.floatValue, target) { v, _ -> shift.floatValue = v } }
        }
    }
    val text = label ?: stringResource(Res.string.swipe_delete)
    // Settles the band back to 0 before calling onDelete, so the row is not left open afterwards.
    val delete = remember(settle, onDelete) { { settle(0f); onDelete() } }
    // The drag handler below starts once; it reads the latest delete without restarting.
    val currentDelete by rememberUpdatedState(delete)

    Box(
        modifier = modifier
            .fillMaxWidth()
            .onSizeChanged { widthPx = it.width }
            .semantics { customActions = listOf(CustomAccessibilityAction(text) { delete(); true }) },
    ) {
        // Declared before the content band so the band draws over it and hides it at rest.
        DeleteAction(text) { delete() }
        Box(
            modifier = Modifier
                .offset { IntOffset(shift.floatValue.roundToInt(), 0) }
                .background(background)
                .pointerInput(Unit) {
                    // The drag is clamped to [-widthPx, 0], so the band only moves left and never
                    // past the row's width. A new drag cancels any running settle so it does not
                    // fight the finger.
                    detectLeftDrag(
                        rightToo = { shift.floatValue < 0f },
                        onStart = { settling.value?.cancel() },
                        onEnd = {
                            when {
                                // Full-swipe delete needs a measured width; a 400 px row deletes
                                // once dragged past 240 px. Otherwise, with an 88 dp action at
                                // density 2 (176 px), release past 88 px snaps open.
                                widthPx > 0 && -shift.floatValue > widthPx * FULL_SWIPE -> currentDelete()
                                -shift.floatValue > actionPx / 2f -> settle(-actionPx)
                                else -> settle(0f)
                            }
                        },
                        onDrag = { _, dragAmount ->
                            shift.floatValue = (shift.floatValue + dragAmount)
                                .coerceIn(-widthPx.toFloat(), 0f)
                        },
                    )
                },
        ) {
            content()
        }
    }
}

@Composable
private fun BoxScope.DeleteAction(label: String, onClick: () -> Unit) {
    // matchParentSize fills the row without affecting its measured size.
    Box(
        modifier = Modifier.matchParentSize().background(CyrorioTheme.colors.danger),
        contentAlignment = Alignment.CenterEnd,
    ) {
        // Same width as actionPx, so the snapped-open offset exposes exactly this tap target.
        Box(
            modifier = Modifier
                .width(ACTION_WIDTH)
                .fillMaxHeight()
                .clickable(role = Role.Button, onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = label,
                color = Color.White,
                style = CyrorioTheme.typography.subhead.copy(fontWeight = FontWeight.SemiBold),
            )
        }
    }
}
