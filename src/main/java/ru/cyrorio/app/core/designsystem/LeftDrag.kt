/*
 * Detects a horizontal swipe that must start leftward unless rightToo returns true. Each gesture
 * waits for a down and then for horizontal touch slop, and only then calls onStart. Per-event x
 * deltas are then streamed to onDrag, and the gesture ends with onEnd or onCancel. Once started,
 * movement in either direction is passed through.
 */
package ru.cyrorio.app.core.designsystem

import androidx.compose.foundation.gestures.awaitHorizontalTouchSlopOrCancellation
import androidx.compose.foundation.gestures.horizontalDrag
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.positionChange

/**
 * Горизонтальный свайп, по умолчанию только влево.
 *
 * `horizontalDrag` НЕ вызывается, пока [awaitHorizontalTouchSlopOrCancellation]
 * не подтвердил горизонтальное движение больше touch-slop.
 *
 * Что отдаётся в onDrag:
 * - [change] — само событие
 * - смещение по X за это событие (px).
 *
 * onStart вызывается ОДИН раз после slop-жеста (а не на PointerDown).
 * onEnd / onCancel — после отпускания / при отмене жеста. Если onCancel не задан,
 * используется onEnd.
 */
suspend fun PointerInputScope.detectLeftDrag(
    rightToo: () -> Boolean = { false },
    onStart: () -> Unit = {},
    onEnd: () -> Unit,
    onCancel: () -> Unit = onEnd,
    onDrag: (PointerInputChange, Float) -> Unit,
) {
    awaitEachGesture {
        // requireUnconsumed = false lets the swipe start even if a child already consumed the
        // down.
        val down = awaitFirstDown(requireUnconsumed = false)
        // 1. Ждём, пока палец пересечёт touch-slop по горизонтали.
        //    По умолчанию принимаем только движение ВЛЕВО (dx < 0);
        //    с rightToo — вправо тоже.
        val slopChange = awaitHorizontalTouchSlopOrCancellation(down.id) { change, dx ->
            if (dx < 0f || rightToo()) change.consume()
        } ?: return@awaitEachGesture // жест не перешёл в свайп — выходим

        // An unconsumed slop change keeps the wait going, so a rightward move without rightToo
        // never reaches here.
        onStart()
        // Reports the slop-crossing event first so its movement is not lost; a move from x=100 to
        // x=80 passes -20.
        onDrag(slopChange, slopChange.positionChange().x)

        // 2. Дальше обычный цикл свайпа.
        val ok = horizontalDrag(slopChange.id) { change ->
            onDrag(change, change.positionChange().x)
            // Consuming each move keeps parents and other detectors from acting on the same drag.
            change.consume()
        }
        // horizontalDrag returns false if the pointer's change was consumed elsewhere, so exactly
        // one callback ends each started drag.
        if (ok) onEnd() else onCancel()
    }
}
