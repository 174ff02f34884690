/*
 * Wires up chat recording of voice messages and video notes in Compose. rememberChatRecording
 * builds one remembered ChatRecording from the audio and video-note recorders, a coroutine scope
 * and a sink of callbacks. It then runs effects that clear the tip and the trash flag after a
 * delay and tick the timer while recording is active. trackFinger follows the finger once
 * recording has started and turns its drag into finish, cancel or lock.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import kotlinx.coroutines.delay
import ru.cyrorio.app.core.media.RecordedMedia
import ru.cyrorio.app.core.media.rememberAudioRecorder
import ru.cyrorio.app.core.media.rememberVideoNoteRecorder

const val HOLD_MS = 220L
// Сколько висит подсказка.
private const val TIP_MS = 2500L

// Шаг таймера записи.
private const val RECORD_TICK_MS = 100

// Смена голосовое ↔ видео-кружок.
const val SWAP_MS = 160
const val SWAP_FROM = 0.7f
/**
 * How long the trashing flag stays set before the effect below clears it.
 */
private const val TRASH_MS = 900L

// Ореол вокруг зажатой кнопки.
const val HALO = 0.22f

// Запись началась, но палец ещё может отменить её или заблокировать.
internal suspend fun AwaitPointerEventScope.trackFinger(
    recording: ChatRecording,
    start: Offset,
    cancelAt: Float,
    lockAt: Float,
) {
    if (!recording.active) return
    do {
        // Only the first pointer change is followed; with no change the finger counts as lifted
        // and dx, dy are 0.
        val change = awaitPointerEvent().changes.firstOrNull()
        val pressed = change?.pressed == true
        change?.consume()
        val pos = change?.position ?: start
        val dx = pos.x - start.x
        val dy = pos.y - start.y
        recording.drag = if (recording.locked) 0f else dx.coerceAtMost(0f)
        // Upward drag is clamped to [-lockAt, 0], e.g. lockAt 100 and dy -150 give -100.
        recording.dragUp = if (recording.locked) 0f else dy.coerceIn(-lockAt, 0f)
        // The warning starts at half the cancel distance: cancelAt 200 warns below dx -100 and
        // cancels below -200.
        recording.almostCancelled = !recording.locked && dx < -cancelAt / 2f
        // Release is checked first, then lock, and cancel before the lock gesture, so a diagonal
        // drag past both thresholds cancels.
        when {
            !pressed -> if (!recording.locked) recording.finish() // палец отпустили — ушло в чат
            recording.locked -> Unit // заблокировано: палец больше не управляет, просто ждём стоп
            dx < -cancelAt -> recording.cancel()
            dy < -lockAt -> {
                recording.almostCancelled = false
                recording.locked = true
                recording.drag = 0f
                recording.dragUp = 0f
            }
        }
    } while (recording.active && pressed)
}

// Собирает состояние записи голосового и кружка: рекордеры, таймер,
// автоскрытие подсказки и корзины.
@Composable
internal fun rememberChatRecording(
    onVoice: (RecordedMedia, List<Int>) -> Unit,
    onNote: (RecordedMedia) -> Unit,
    onTooShort: () -> Unit,
): ChatRecording {
    val voiceRecorder = rememberAudioRecorder()
    val noteRecorder = rememberVideoNoteRecorder()
    val scope = rememberCoroutineScope()
    // The sink lambdas are captured once inside remember, so reading these states lets them call
    // the latest callbacks after recomposition.
    val currentOnVoice by rememberUpdatedState(onVoice)
    val currentOnNote by rememberUpdatedState(onNote)
    val currentOnTooShort by rememberUpdatedState(onTooShort)
    val rec = remember {
        ChatRecording(
            voiceRecorder,
            noteRecorder,
            scope,
            RecordSink(
                { m, w -> currentOnVoice(m, w) },
                { m -> currentOnNote(m) },
                { currentOnTooShort() },
            ),
        )
    }

    // Подсказка и корзина сами гаснут через время.
    LaunchedEffect(rec.tip) {
        // Keyed on the tip value, so a new tip restarts the delay; clearing it relaunches the
        // effect, which then does nothing.
        if (rec.tip != null) {
            delay(TIP_MS)
            rec.tip = null
        }
    }
    LaunchedEffect(rec.trashing) {
        if (rec.trashing) {
            delay(TRASH_MS)
            rec.trashing = false
        }
    }
    // Таймер тикает, пока идёт запись.
    LaunchedEffect(rec.active) {
        // rec.active is checked again after each delay, and the effect restarts whenever active
        // changes.
        while (rec.active) {
            delay(RECORD_TICK_MS.toLong())
            rec.tick()
        }
    }
    return rec
}
