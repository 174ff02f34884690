/*
 * Drives a CameraX video note in a fixed order. bind attaches the preview and capture
 * asynchronously; start opens a temporary file and a persistent recording; stop waits for the
 * Finalize event and then reads the file. The finished callback and endedEarly pass the Finalize
 * result from the main-thread event listener to stop. Both stop and cancel unbind the camera and
 * reset the selector to the front lens.
 */
package ru.cyrorio.app.core.media

import android.Manifest
import android.content.Context
import android.os.SystemClock
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.MirrorMode
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.resume

/**
 * Записывает видеокружок через CameraX: видео с камеры и звук с микрофона во временный MP4.
 * `stop` возвращает содержимое файла вместе с первым кадром, после чего файл удаляется.
 * Поток камеры привязывается к lifecycle владельца через `bind`.
 */
internal class AndroidVideoNoteRecorder(
    private val context: Context,
    private val ask: ((Boolean) -> Unit) -> Unit,
) : VideoNoteRecorder {

    /**
     * Stays null until the bind listener has run, so start and flip do nothing before that.
     */
    private var capture: VideoCapture<Recorder>? = null
    private var recording: Recording? = null
    private var file: File? = null
    /**
     * Elapsed-realtime mark taken in start; stop subtracts it to get the note's duration.
     */
    private var startedAt = 0L
    /**
     * Holds the Finalize result only when the event arrived before stop installed a waiter. Null
     * means no early result is pending.
     */
    private var endedEarly: Boolean? = null
    /**
     * The one-shot waiter that the Finalize handler calls and clears. stop and cancel install
     * different waiters here.
     */
    private var finished: ((Boolean) -> Unit)? = null
    private var provider: ProcessCameraProvider? = null
    private var camera: Camera? = null
    private var selector: CameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
    /**
     * Kept so flip can rebind the same owner and preview without a new bind call.
     */
    private var lastOwner: LifecycleOwner? = null
    private var lastPreview: Preview? = null

    override fun hasPermission(): Boolean =
        granted(context, Manifest.permission.CAMERA) &&
            granted(context, Manifest.permission.RECORD_AUDIO)

    override fun requestPermission(onResult: (Boolean) -> Unit) {
        // Delegates to the callback given to the constructor. hasPermission requires both camera
        // and microphone.
        ask(onResult)
    }

    /** Поднимает камеру с текущим селектором (по умолчанию фронтальная) с живым видом в [view]. */
    fun bind(owner: LifecycleOwner, view: PreviewView) {
        // The provider future completes asynchronously; its fields are filled only once the
        // listener runs on the main executor.
        val future = ProcessCameraProvider.getInstance(context)
        future.addListener({
            // Inside the listener the future has already completed, so get does not block.
            val cameras = future.get()
            val preview = Preview.Builder().build().also { it.setSurfaceProvider(view.surfaceProvider) }
            // Наименьшее доступное качество записи.
            val recorder = Recorder.Builder()
                .setQualitySelector(QualitySelector.from(Quality.LOWEST))
                .build()
            // Отражение только для фронтальной камеры, как в зеркале.
            val video = VideoCapture.Builder(recorder)
                .setMirrorMode(MirrorMode.MIRROR_MODE_ON_FRONT_ONLY)
                .build()
            // Drops any earlier binding so only this preview and capture pair stays attached.
            cameras.unbindAll()
            camera = cameras.bindToLifecycle(owner, selector, preview, video)
            capture = video
            provider = cameras
            lastOwner = owner
            lastPreview = preview
        }, ContextCompat.getMainExecutor(context))
    }

    /** Переключает фронталку на основную камеру и обратно, перепривязывая поток. */
    override fun flip() {
        // Returns silently until bind has completed at least once.
        val cameras = provider ?: return
        val owner = lastOwner ?: return
        val preview = lastPreview ?: return
        val video = capture ?: return
        selector = if (selector == CameraSelector.DEFAULT_FRONT_CAMERA) {
            CameraSelector.DEFAULT_BACK_CAMERA
        } else {
            CameraSelector.DEFAULT_FRONT_CAMERA
        }
        cameras.unbindAll()
        // Rebinds the same VideoCapture instance, so capture and any persistent recording on it
        // remain the same objects.
        camera = cameras.bindToLifecycle(owner, selector, preview, video)
    }

    /** Включает фонарик; false, если камера не привязана или у неё нет вспышки. */
    override fun torch(on: Boolean): Boolean {
        val cam = camera ?: return false
        if (!cam.cameraInfo.hasFlashUnit()) return false
        // The returned future is ignored; true only means the request was issued to a camera with
        // a flash unit.
        cam.cameraControl.enableTorch(on)
        return true
    }

    override fun start(): Boolean {
        // A new temporary file named with the "note" prefix is created in the cache directory on
        // every call, and the file field is replaced.
        val video = capture ?: return false
        val out = File.createTempFile("note", ".mp4", context.cacheDir)
            .also { file = it }
        // Marked before the recording is started, so the duration includes CameraX start-up time.
        startedAt = SystemClock.elapsedRealtime()
        val pending = video.output
            .prepareRecording(context, FileOutputOptions.Builder(out).build())
            .withAudioEnabled()
        // A persistent recording continues when flip unbinds and rebinds the same VideoCapture.
        val persistent = pending.asPersistentRecording()
        // Колбэк событий — на главном потоке. Finalize может прийти раньше `stop` —
        // тогда ждать некого, и результат сохраняется в `endedEarly`.
        val executor = ContextCompat.getMainExecutor(context)
        recording = persistent.start(executor) { event ->
            if (event is VideoRecordEvent.Finalize) {
                val ok = !event.hasError()
                val waiter = finished
                finished = null
                // With a waiter present, the result goes straight to it; otherwise it is parked
                // for the next stop.
                if (waiter != null) waiter(ok) else endedEarly = ok
            }
        }
        return true
    }

    override suspend fun stop(): RecordedMedia? {
        val active = recording ?: return null
        val out = file ?: return null
        // Duration runs up to the stop call, not up to Finalize. For example, a start at 10000 ms
        // and a stop at 13500 ms give 3500.
        val durationMs = (SystemClock.elapsedRealtime() - startedAt).toInt()
        // If Finalize already came, stop does not suspend. Otherwise the waiter is installed
        // before active.stop() so the Finalize handler finds it. The isActive check skips resuming
        // a cancelled coroutine.
        val ok = endedEarly ?: suspendCancellableCoroutine { cont ->
            finished = { if (cont.isActive) cont.resume(it) }
            active.stop()
        }
        endedEarly = null
        recording = null
        // Нота записана — поток камеры больше не нужен; сброс в исходное означает, что
        // следующий кружок поднимется с фронтальной камеры, а не с последней выбранной.
        provider?.unbindAll()
        selector = CameraSelector.DEFAULT_FRONT_CAMERA
        // A failed recording yields null, but the file is still deleted below.
        val media = if (!ok) null
        else withContext(Dispatchers.IO) {
            RecordedMedia(
                out.readBytes(),
                "note.mp4",
                "video/mp4",
                durationMs,
                firstFrame(out),
            )
        }
        out.delete()
        return media
    }

    override fun cancel() {
        // Колбэк finalize ещё прилетит после стопа — вычищаем файл оттуда; если он уже пришёл, сразу.
        val out = file
        if (endedEarly != null) {
            endedEarly = null
            out?.delete()
        } else {
            finished = { out?.delete() }
        }
        recording?.stop()
        recording = null
        provider?.unbindAll()
        selector = CameraSelector.DEFAULT_FRONT_CAMERA
    }
}
