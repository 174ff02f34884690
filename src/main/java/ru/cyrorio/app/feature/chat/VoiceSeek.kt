package ru.cyrorio.app.feature.chat

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import kotlinx.coroutines.delay
import kotlin.ranges.coerceIn

/**
 * While [active], a tap releases at the touched point and a horizontal drag reports the position through
 * [onMove], then once more through [onRelease] when the drag ends or is cancelled. While not active, a tap
 * calls [onTap] and drags are not handled.
 */
@Composable
fun Modifier.voiceSeek(
    active: Boolean,
    onTap: () -> Unit,
    onMove: (Float) -> Unit,
    onRelease: (Float) -> Unit,
): Modifier {
    // Updated state lets the gesture blocks below call the latest callbacks without restarting
    // detection when only the lambdas change.
    val tap by rememberUpdatedState(onTap)
    val move by rememberUpdatedState(onMove)
    val release by rememberUpdatedState(onRelease)
    // Keyed on active so the tap handler restarts and reads the current value instead of the one
    // captured at first composition.
    return pointerInput(active) {
        detectTapGestures { offset ->
            if (active) release(seekShare(offset.x, size.width)) else tap()
        }
    }.then(
        if (active) {
            Modifier.pointerInput(Unit) {
                // Kept between callbacks because drag end and cancel carry no position, so release
                // reports the last dragged share.
                var share = 0f
                detectHorizontalDragGestures(
                    onDragStart = { offset ->
                        share = seekShare(offset.x, size.width)
                        move(share)
                    },
                    onHorizontalDrag = { change, _ ->
                        change.consume()
                        share = seekShare(change.position.x, size.width)
                        move(share)
                    },
                    onDragEnd = { release(share) },
                    onDragCancel = { release(share) },
                )
            }
        } else {
            Modifier
        },
    )
}

/**
 * Example: x=150, width=300 gives 0.5; x=-20 gives 0. Zero width returns 0 rather than dividing by
 * zero.
 */
fun seekShare(
    x: Float,
    width: Int,
): Float = if (width > 0) (x / width).coerceIn(0f, 1f) else 0f

/**
 * Calls [ChatAudio.tick] every [VOICE_TICK_MS] milliseconds while composed; the loop restarts when [id] changes.
 */
@Composable
fun VoiceTicker(
    audio: ChatAudio,
    id: String,
) {
    LaunchedEffect(id) {
        while (true) {
            audio.tick()
            delay(VOICE_TICK_MS)
        }
    }
}

fun unplayed(
    audio: ChatAudio?,
    attachment: Attachment?,
    mine: Boolean,
): Boolean = attachment != null && audio != null && audio.unplayed(attachment, mine)

private const val VOICE_TICK_MS = 100L
