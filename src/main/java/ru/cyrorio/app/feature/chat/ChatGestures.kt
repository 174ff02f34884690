/*
 * Detects chat gestures with Compose pointer input: a long press on a bubble, hiding the keyboard
 * when the thread is dragged or tapped, and a left swipe that triggers a reply. The long-press and
 * tap handlers listen on the Initial pass, so they see events before the children do. The long
 * press watches only the first pointer change of each event. Once it fires, it consumes every
 * event until all pointers lift. The swipe keeps its offset in one Animatable, which drives both
 * the content shift and the fade and scale of the reply icon, and then animates it back to zero
 * when the gesture ends or is cancelled.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.semantics.onLongClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import ru.cyrorio.app.core.designsystem.ChatIcons
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.detectLeftDrag

/**
 * Long-press на бабле (меню). Слушает первый проход: если палец остался
 * в пределах touch-slop от точки касания дольше тайм-аута long-press,
 * вызывается [onLongPress], а все события до отпускания глушатся.
 */
fun Modifier.bubbleLongPress(
    enabled: Boolean,
    onLongPress: () -> Unit,
): Modifier =
    if (!enabled) {
        // When disabled, the receiver is returned unchanged, so there is neither an accessibility
        // action nor a gesture detector.
        this
    } else {
        // Exposes the same action to accessibility services; returning true reports the action as
        // handled.
        semantics {
            onLongClick(null) {
                onLongPress()
                true
            }
        }.pointerInput(onLongPress) {
            val slop = viewConfiguration.touchSlop
            val longPressTimeout = viewConfiguration.longPressTimeoutMillis
            awaitEachGesture {
                // With requireUnconsumed=false on the Initial pass, the down is seen even if a
                // child later consumes it.
                val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
                // Успел уйти до тайм-аута → обычный тап/скролл. Стоим → меню.
                if (withTimeoutOrNull(longPressTimeout) { fingerLeft(down.position, slop) } == null) {
                    onLongPress()
                    swallowUntilUp()
                }
            }
        }
    }

// Возвращается, когда палец отпущен или ушёл дальше slop от точки start.
private suspend fun AwaitPointerEventScope.fingerLeft(
    start: Offset,
    slop: Float,
) {
    while (true) {
        // An event with no changes counts as the finger having left, which ends the wait without a
        // long press.
        val change = awaitPointerEvent(PointerEventPass.Initial).changes.firstOrNull() ?: return
        if (!change.pressed || (change.position - start).getDistance() > slop) return
    }
}

/** Глотает все события до полного отпускания. */
internal suspend fun AwaitPointerEventScope.swallowUntilUp() {
    do {
        val event = awaitPointerEvent(PointerEventPass.Initial)
        // Consuming in the Initial pass marks the changes for handlers on later passes, so the
        // press does not also become a tap or a scroll.
        event.changes.forEach { it.consume() }
    } while (event.changes.any { it.pressed })
}

/** Клавиатура прячется при начале drag'а ленты; тап обрабатывает
 *  [closesKeyboardOnTap]. */
@Composable
fun CloseKeyboardOnDrag(listState: LazyListState) {
    val focus = LocalFocusManager.current
    LaunchedEffect(listState) {
        listState.interactionSource.interactions.collect {
            // Clearing focus at drag start hides the keyboard as soon as the list begins to move.
            if (it is DragInteraction.Start) focus.clearFocus()
        }
    }
}

/** Тап по треду сворачивает клавиатуру. Слушает первый проход и не
 *  потребляет события, так что скролл получает их дальше. */
@Composable
fun Modifier.closesKeyboardOnTap(): Modifier {
    val focus = LocalFocusManager.current
    return pointerInput(focus) {
        awaitEachGesture {
            awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
            // waitForUpOrCancellation gives null on cancellation, so focus is cleared only for a
            // completed up; nothing is consumed.
            if (waitForUpOrCancellation(PointerEventPass.Initial) != null) focus.clearFocus()
        }
    }
}

private val SWIPE_LIMIT = 88.dp
/**
 * The trigger sits 24dp short of the limit, so the swipe can travel a little past the point where
 * it arms.
 */
private val SWIPE_TRIGGER = 64.dp

/** Свайп влево для ответа: контент сдвигается не дальше SWIPE_LIMIT, за триггером —
 *  хаптик, по отпуску — ответ (если триггер взведён) и возврат на место.
 *  Иконка ответа проявляется справа по мере сдвига. */
@Composable
fun SwipeToReply(
    enabled: Boolean,
    onReply: () -> Unit,
    content: @Composable () -> Unit,
) {
    // When disabled, the content is composed bare, with no wrapper Box, offset or icon.
    if (!enabled) {
        content()
        return
    }
    val density = LocalDensity.current
    val limitPx = with(density) { SWIPE_LIMIT.toPx() }
    val triggerPx = with(density) { SWIPE_TRIGGER.toPx() }
    val haptic = LocalHapticFeedback.current
    val swipeOffset = remember { Animatable(0f) }
    val scope = rememberCoroutineScope()
    // Tracks whether the offset is past the trigger; the false→true edge fires haptics, and the
    // value at release decides the reply.
    var armed by remember { mutableStateOf(false) }
    // Актуальный onReply без перезапуска pointerInput.
    val replyState = rememberUpdatedState(onReply)
    Box(
        Modifier.pointerInput(Unit) {
            // Example at density 2: limitPx is 176 and triggerPx is 128. An offset of -100 plus a
            // drag of -40 gives -140, which arms and buzzes once. A further -60 clamps to -176.
            // onEnd replies only if armed, while onCancel just resets; both spring back.
            detectLeftDrag(
                onDrag = { _, dragAmount ->
                    val next = (swipeOffset.value + dragAmount).coerceIn(-limitPx, 0f)
                    scope.launch { swipeOffset.snapTo(next) }
                    val nowArmed = -next >= triggerPx
                    if (nowArmed && !armed) haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    armed = nowArmed
                },
                onEnd = {
                    if (armed) replyState.value()
                    armed = false
                    scope.launch {
                        swipeOffset.animateTo(0f, tween(SWIPE_BACK_MS))
                    }
                },
                onCancel = {
                    armed = false
                    scope.launch {
                        swipeOffset.animateTo(0f, tween(SWIPE_BACK_MS))
                    }
                },
            )
        },
    ) {
        // fill goes from 0 to 1 as the offset reaches the trigger, e.g. -32dp gives 0.5. Past the
        // trigger it stays at 1.
        val fill = (-swipeOffset.value / triggerPx).coerceIn(0f, 1f)
        Box(
            Modifier
                .align(Alignment.CenterEnd)
                .padding(end = CyrorioTheme.spacing.s4)
                .graphicsLayer {
                    alpha = fill
                    // Scale goes linearly from SWIPE_ICON_FROM to 1; fill 0.5 gives 0.6 + 0.4 ×
                    // 0.5 = 0.8.
                    scaleX = SWIPE_ICON_FROM + (1f - SWIPE_ICON_FROM) * fill
                    scaleY = scaleX
                }.size(SWIPE_ICON_BOX)
                .clip(CircleShape)
                .background(CyrorioTheme.colors.bgFill),
            contentAlignment = Alignment.Center,
        ) {
            Icon(ChatIcons.reply, null, Modifier.size(CyrorioTheme.sizes.iconMd), CyrorioTheme.colors.accentInk)
        }
        // Placed after the icon, the content draws on top of it. The offset lambda reads the value
        // during placement.
        Box(Modifier.offset { IntOffset(swipeOffset.value.roundToInt(), 0) }) { content() }
    }
}

private val SWIPE_ICON_BOX = 32.dp
private const val SWIPE_ICON_FROM = 0.6f
/**
 * The duration in milliseconds of the return animation, used for both end and cancel.
 */
private const val SWIPE_BACK_MS = 180
