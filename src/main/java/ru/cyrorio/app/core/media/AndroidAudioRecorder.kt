/*
 * Records microphone audio into a temporary .m4a file in the app cache and returns its bytes.
 * start configures a MediaRecorder and keeps it, the file and a start time only when every step
 * succeeds. level samples loudness while recording. Either stop or cancel must follow, to release
 * the recorder and delete the file. Permission checks go through granted and the ask callback
 * given at construction.
 */
package ru.cyrorio.app.core.media

import android.Manifest
import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import android.os.SystemClock
import java.io.File
import java.io.IOException
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** MediaRecorder writing AAC/MPEG-4 into a cache file. */
internal class AndroidAudioRecorder(
    private val context: Context,
    private val ask: ((Boolean) -> Unit) -> Unit,
) : AudioRecorder {
    private var recorder: MediaRecorder? = null
    private var file: File? = null
    private var startedAt = 0L

    override fun hasPermission(): Boolean =
        granted(context, Manifest.permission.RECORD_AUDIO)

    override fun requestPermission(onResult: (Boolean) -> Unit) = ask(onResult)

    override fun start(): Boolean {
        val out = File.createTempFile("voice", ".m4a", context.cacheDir)
        @Suppress("DEPRECATION")
        val instance = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            MediaRecorder(context)
        } else {
            MediaRecorder()
        }
        return try {
            // MediaRecorder requires this order: source, then format, then encoder and settings,
            // then prepare and start.
            instance.setAudioSource(MediaRecorder.AudioSource.MIC)
            instance.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            instance.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            instance.setAudioSamplingRate(22050)
            instance.setAudioEncodingBitRate(48000)
            instance.setOutputFile(out.absolutePath)
            instance.prepare()
            instance.start()
            recorder = instance
            file = out
            startedAt = SystemClock.elapsedRealtime()
            true
        } catch (_: IOException) {
            // On failure the recorder and empty file are discarded, so no fields change and a
            // later stop returns null.
            instance.release()
            out.delete()
            false
        } catch (_: RuntimeException) {
            // MediaRecorder reports unusable states as runtime exceptions.
            instance.release()
            out.delete()
            false
        }
    }

    /** Peak amplitude (0..32767), square-rooted onto a 0..1 scale. */
    override fun level(): Float =
        recorder?.runCatching { maxAmplitude }?.getOrNull()
            ?.let { sqrt(it / 32767f).coerceIn(0f, 1f) }
            ?: 0f

    override suspend fun stop(): RecordedMedia? {
        val active = recorder ?: return null
        val out = file ?: return null
        // Cleared first so level reports 0 and cancel finds nothing once stopping begins.
        recorder = null
        // Measured by the wall clock since start, for example started at 1000 ms and stopped at
        // 4500 ms gives 3500.
        val durationMs = (SystemClock.elapsedRealtime() - startedAt).toInt()
        // If stop throws, no bytes are read and the method returns null.
        val stopped = runCatching { active.stop() }.isSuccess
        active.release()
        val bytes = if (stopped) withContext(Dispatchers.IO) { out.readBytes() } else null
        out.delete()
        return bytes?.let { RecordedMedia(it, "voice.m4a", "audio/mp4", durationMs) }
    }

    /**
     * Discards the recording without reading it and ignores any failure to stop.
     */
    override fun cancel() {
        recorder?.let {
            runCatching { it.stop() }
            it.release()
        }
        recorder = null
        file?.delete()
    }
}
