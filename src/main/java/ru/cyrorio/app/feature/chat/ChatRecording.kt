/*
 * Holds the Compose-observable state of a chat voice or video-note recording and drives the audio
 * and video recorders from it. begin checks permission and, if it is missing, sets asking so
 * requestPermission can ask. Otherwise it resets the state and starts the recorder; video starts
 * only after a camera warm-up delay. tick is called from outside. It updates elapsed time and
 * voice levels, and freezes the recording at the mode's limit. pause or the limit stops the
 * recorder into a review held by held. finish passes the media to sink, and cancel discards it.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlin.time.ComparableTimeMark
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.cyrorio.app.core.media.AudioRecorder
import ru.cyrorio.app.core.media.RecordedMedia
import ru.cyrorio.app.core.media.VideoNoteRecorder

class ChatRecording(
    val audio: AudioRecorder,
    val video: VideoNoteRecorder,
    private val scope: CoroutineScope,
    private val sink: RecordSink,
    private val time: TimeSource.WithComparableMarks = TimeSource.Monotonic,
) {
    var mode by mutableStateOf(RecordMode.Voice)

    var active by mutableStateOf(false); private set
    var locked by mutableStateOf(false)
    var elapsedMs by mutableIntStateOf(0); private set

    var drag by mutableFloatStateOf(0f)
    var dragUp by mutableFloatStateOf(0f)
    var almostCancelled by mutableStateOf(false)

    var stopped by mutableStateOf(false); private set
    var review by mutableStateOf<RecordReview?>(null); internal set
    var reviewPlaying by mutableStateOf(false)
    var reviewShare by mutableFloatStateOf(0f)
    var trashing by mutableStateOf(false)

    var flash by mutableStateOf(false); private set
    var screenFlash by mutableStateOf(false); private set

    var denied by mutableStateOf<RecordMode?>(null)
    var asking by mutableStateOf<RecordMode?>(null)
    var tip by mutableStateOf<RecordMode?>(null)

    var level by mutableFloatStateOf(0f); private set
    private val levels = ArrayList<Float>()
    private var startedAt: ComparableTimeMark = time.markNow()

    fun requestPermission() {
        // asking is consumed here, so a second call does nothing until begin sets it again.
        val mode = asking ?: return
        asking = null
        // Only a refusal is recorded, in denied. A grant does not start recording, so begin must
        // be called again.
        val onResult = { ok: Boolean -> if (!ok) denied = mode }
        if (mode == RecordMode.Voice) audio.requestPermission(onResult) else video.requestPermission(onResult)
    }

    val limitMs: Int get() = if (mode == RecordMode.Voice) VOICE_LIMIT_MS else NOTE_LIMIT_MS

    fun toggleMode() {
        mode = if (mode == RecordMode.Voice) RecordMode.Note else RecordMode.Voice
        tip = mode
    }

    fun begin() {
        val voice = mode == RecordMode.Voice
        val permitted = if (voice) audio.hasPermission() else video.hasPermission()
        if (!permitted) {
            asking = mode
            return
        }
        levels.clear()
        elapsedMs = 0
        startedAt = time.markNow()
        locked = false
        stopped = false
        almostCancelled = false
        held = null
        tip = null
        review = null
        // Voice depends on what audio.start returns. Note mode is marked active at once, and the
        // video start is deferred.
        active = if (voice) audio.start() else true
        if (active && !voice) {
            scope.launch {
                startNoteWhenReady()
            }
        }
    }

    // Gives the camera time to warm up before the note recording starts.
    private suspend fun startNoteWhenReady() {
        delay(CAMERA_WARMUP_MS)
        // If finish or cancel clears active during the warm-up, video is never started. A failed
        // start clears active.
        if (active && !video.start()) active = false
    }

    fun tick() {
        if (stopped) return
        // Elapsed time is measured from startedAt rather than summed, so uneven tick intervals do
        // not drift.
        elapsedMs = (startedAt.elapsedNow()).inWholeMilliseconds.toInt()
        if (mode == RecordMode.Voice) {
            level = audio.level()
            levels += level
        }
        // stopAtLimit clamps the value. For example, a note tick at 59,030 ms reports exactly
        // 59,000.
        if (elapsedMs >= limitMs) stopAtLimit()
    }

    fun liveMs(): Int =
        if (stopped) elapsedMs else (startedAt.elapsedNow()).inWholeMilliseconds.toInt()

    private fun stopAtLimit() {
        elapsedMs = limitMs
        freeze()
    }

    fun pause() {
        if (!active || stopped) return
        elapsedMs = liveMs()
        freeze()
    }

    private fun freeze() {
        val voice = mode == RecordMode.Voice
        stopped = true
        locked = true
        resetDrag()
        switchFlash(false)
        // Stopping is deferred so finish can await this same result instead of stopping the
        // recorder a second time.
        val mark = scope.async { if (voice) audio.stop() else video.stop() }
        held = mark
        scope.launch {
            val taken = mark.await() ?: return@launch
            val path = writeReviewFile(taken) ?: return@launch
            // Only publish the review if this recording is still the held one.
            if (held === mark) {
                review = RecordReview(path, taken, waveformFromLevels(levels.toList()))
            } else {
                removeReviewFile(path)
            }
        }
    }

    fun toggleFlash() = switchFlash(!flash)

    fun flipCamera() {
        switchFlash(false)
        video.flip()
    }

    private fun switchFlash(on: Boolean) {
        flash = on
        val hardware = video.torch(on)
        // The screen flash is the fallback whenever video.torch reports false for a requested
        // flash.
        screenFlash = on && !hardware
    }

    fun finish() {
        if (!active) return
        active = false
        resetDrag()
        switchFlash(false)
        dropReview()
        // With a 700 ms minimum, a 650 ms recording goes to onTooShort even when media exists.
        // elapsedMs is only as fresh as the last tick or pause.
        val tooShort = elapsedMs < MIN_MS
        // Levels are copied before the launch because a later begin clears the list.
        val list = levels.toList()
        val voice = mode == RecordMode.Voice
        val mark = held
        held = null
        scope.launch {
            val taken = when {
                // A paused recording reuses freeze's pending result; otherwise the recorder is
                // stopped now.
                mark != null -> mark.await()
                voice -> audio.stop()
                else -> video.stop()
            }
            when {
                tooShort -> sink.onTooShort()
                // A null result reports nothing to the sink.
                taken == null -> Unit
                voice -> sink.onVoice(taken, waveformFromLevels(list))
                else -> sink.onNote(taken)
            }
        }
    }

    private fun resetDrag() {
        drag = 0f
        dragUp = 0f
        almostCancelled = false
    }

    internal var held: Deferred<RecordedMedia?>? = null

    private fun dropReview() {
        review?.let { removeReviewFile(it.path) }
        review = null
        reviewPlaying = false
        reviewShare = 0f
    }

    fun cancel() {
        if (!active) return
        active = false
        trashing = true
        resetDrag()
        switchFlash(false)
        dropReview()
        // A stopped recording has no live recorder. Clearing held makes freeze's coroutine delete
        // its review file instead of publishing it.
        if (stopped) {
            held = null
        } else if (mode == RecordMode.Voice) {
            audio.cancel()
        } else {
            video.cancel()
        }
    }

    private companion object {
        /**
         * Limits in milliseconds: 299,000 is 4 min 59 s for voice, and 59,000 is 59 s for notes.
         */
        const val VOICE_LIMIT_MS = 299_000
        const val NOTE_LIMIT_MS = 59_000
        const val CAMERA_WARMUP_MS = 400L
        const val MIN_MS = 700
    }
}
