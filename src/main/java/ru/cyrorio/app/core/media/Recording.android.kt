/*
 * Gives Compose screens their Android media pieces: runtime permission requests, audio and
 * video-note recorders and an audio player whose lifetime follows the composition, CameraX
 * previews, and a first-frame JPEG grab from a video file. VideoSurface plays a url through a
 * MediaPlayer that draws into a TextureView and reports progress on a fixed tick. When a
 * VideoControl is passed, it is shared state in both directions: player callbacks write ready,
 * durationMs, aspect and failed into it, and effects read paused and seekTo from it to drive the
 * player once it is prepared.
 */
package ru.cyrorio.app.core.media

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.LocalLifecycleOwner
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.delay

private const val BIT_RATE = 48_000

/**
 * Equals 32767f, the largest value a signed 16-bit sample can hold.
 */
private const val MAX_AMPLITUDE = Short.MAX_VALUE.toFloat()

/**
 * Interval between the progress reports sent by VideoSurface.
 */
private const val PROGRESS_TICK_MS = 100L

private const val SAMPLE_RATE = 22_050

/**
 * True only when the permission is already held; this never prompts the user.
 */
internal fun granted(context: Context, permission: String): Boolean =
    ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

/**
 * Returns a function that starts the system dialog for all given permissions and passes true to
 * its callback only when every entry in the result is granted, so a single denial gives false. An
 * empty result also gives true, because all on an empty map is true.
 */
@Composable
internal fun rememberPermissionAsk(permissions: Array<String>): ((Boolean) -> Unit) -> Unit {
    // The launcher is registered once, so the callback of the request in flight is kept here.
    val pending = remember { arrayOfNulls<(Boolean) -> Unit>(1) }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        pending[0]?.invoke(result.values.all { it })
    }
    // The returned lambda is remembered, so its identity stays stable across recompositions. A
    // second ask before the first result arrives overwrites the pending callback, and only the
    // latest caller is told the result.
    return remember {
        { onResult: (Boolean) -> Unit ->
            pending[0] = onResult
            launcher.launch(permissions)
        }
    }
}

@Composable
fun rememberAudioRecorder(): AudioRecorder {
    val context = LocalContext.current
    val ask = rememberPermissionAsk(arrayOf(Manifest.permission.RECORD_AUDIO))
    // A new recorder is built only when the context changes; it gets the ask function so it can
    // request microphone access on its own.
    val recorder = remember(context) { AndroidAudioRecorder(context, ask) }
    // Leaving the composition drops any recording still in progress.
    DisposableEffect(recorder) { onDispose { recorder.cancel() } }
    return recorder
}

// Playback position as a fraction of the duration, 0 when unknown or unavailable.
internal fun MediaPlayer.share(): Float =
    runCatching { if (duration > 0) currentPosition.toFloat() / duration else 0f }
        .getOrDefault(0f)
        .coerceIn(0f, 1f)

@Composable
fun rememberAudioPlayer(): AudioPlayer {
    // A single player lives for the whole composition and is stopped when the composition is left.
    val player = remember { AndroidAudioPlayer() }
    DisposableEffect(player) { onDispose { player.stop() } }
    return player
}

// JPEG of the first frame of a video, or null when none can be taken.
internal fun firstFrame(file: File): ByteArray? {
    val retriever = MediaMetadataRetriever()
    return try {
        // A missing or unreadable file throws an IllegalArgumentException, which is a
        // RuntimeException, so it ends in the null branch.
        retriever.setDataSource(file.absolutePath)
        // Asks for the frame at time 0 in microseconds; a null frame also yields null.
        retriever.getFrameAtTime(0L)?.let { frame ->
            val stream = ByteArrayOutputStream()
            frame.compress(Bitmap.CompressFormat.JPEG, PHOTO_JPEG_QUALITY, stream)
            stream.toByteArray()
        }
    } catch (e: RuntimeException) {
        null
    } finally {
        // Runs on success and failure alike, so the retriever is never left open.
        retriever.release()
    }
}

@Composable
fun rememberVideoNoteRecorder(): VideoNoteRecorder {
    val context = LocalContext.current
    // The callback reports true only if camera and microphone are both granted.
    val ask = rememberPermissionAsk(arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO))
    val recorder = remember(context) { AndroidVideoNoteRecorder(context, ask) }
    DisposableEffect(recorder) { onDispose { recorder.cancel() } }
    return recorder
}

@Composable
fun CameraLivePreview(modifier: Modifier, shape: Shape = RectangleShape) {
    val context = LocalContext.current
    // Without camera access nothing is drawn, and no request is made here.
    if (!granted(context, Manifest.permission.CAMERA)) return
    val owner = LocalLifecycleOwner.current
    val preview = remember { Preview.Builder().build() }
    DisposableEffect(owner, preview) {
        // The provider arrives asynchronously, so binding waits for the future and runs on the
        // main thread. The back camera's preview is tied to the lifecycle owner.
        val future = ProcessCameraProvider.getInstance(context)
        future.addListener({
            future.get().bindToLifecycle(owner, CameraSelector.DEFAULT_BACK_CAMERA, preview)
        }, ContextCompat.getMainExecutor(context))
        onDispose {
            // Unbinding is also queued on the future, so it works even if the provider was not
            // ready when disposal happened.
            future.addListener({ future.get().unbind(preview) }, ContextCompat.getMainExecutor(context))
        }
    }
    AndroidView(
        factory = { c ->
            PreviewView(c).apply {
                implementationMode = PreviewView.ImplementationMode.COMPATIBLE
                scaleType = PreviewView.ScaleType.FILL_CENTER
                preview.setSurfaceProvider(surfaceProvider)
                isClickable = false
            }
        },
        modifier = modifier.clip(shape),
    )
}

@Composable
fun VideoNotePreview(recorder: VideoNoteRecorder, modifier: Modifier) {
    // Any other recorder type draws nothing.
    val androidRecorder = recorder as? AndroidVideoNoteRecorder ?: return
    val owner = LocalLifecycleOwner.current
    AndroidView(
        factory = { context ->
            PreviewView(context).apply {
                implementationMode = PreviewView.ImplementationMode.COMPATIBLE
                scaleType = PreviewView.ScaleType.FILL_CENTER
                // Binding happens once, when the view is created, and is not repeated on
                // recomposition.
                androidRecorder.bind(owner, this)
            }
        },
        modifier = modifier.clip(CircleShape),
    )
}

@Composable
fun VideoSurface(
    url: String,
    round: Boolean = false,
    onProgress: (Float) -> Unit,
    onEnded: () -> Unit,
    modifier: Modifier,
    control: VideoControl? = null,
    keepScreenOn: Boolean = false,
) {
    val ended by rememberUpdatedState(onEnded)
    val tick by rememberUpdatedState(onProgress)
    // Each url gets a fresh MediaPlayer. The DisposableEffect keyed on the player releases the old
    // one, and prepared starts over as false.
    val player = remember(url) { MediaPlayer() }
    var prepared by remember(player) { mutableStateOf(false) }
    DisposableEffect(player) { onDispose { player.release() } }
    // Reports the playback position to the caller on a fixed tick.
    LaunchedEffect(player) {
        // Runs until the effect is cancelled when the player changes or leaves the composition.
        while (true) {
            tick(player.share())
            delay(PROGRESS_TICK_MS)
        }
    }
    if (control != null) {
        // Re-runs whenever paused flips or preparation completes, so a pause asked for before
        // preparation is applied once the player is ready.
        LaunchedEffect(prepared, control.paused) {
            if (prepared) {
                if (control.paused) player.pause() else player.start()
            }
        }
        LaunchedEffect(prepared, control.seekTo) {
            val seekTo = control.seekTo
            if (prepared && seekTo != null) {
                // seekTo is a fraction of the duration; for example, 0.25 of 60000 ms seeks to
                // 15000 ms. Clearing it afterwards lets the same fraction be requested again.
                player.seekTo((player.duration * seekTo).toInt())
                control.seekTo = null
            }
        }
    }
    // Keyed to the url, so a new player gets a new view that sets its surface and data source.
    key(url) {
        AndroidView(
            factory = { context ->
                TextureView(context).apply {
                    this.keepScreenOn = keepScreenOn
                    surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                        private var surface: Surface? = null
                        // Setup waits for the texture, so the data source is set and preparation
                        // begins only once there is a surface to draw on.
                        override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
                            surface = Surface(texture)
                            player.setSurface(surface)
                            player.setOnPreparedListener { mp ->
                                prepared = true
                                control?.ready = true
                                control?.durationMs = mp.duration
                                // With no control, or an unpaused one, playback starts as soon as
                                // the player is prepared.
                                if (control?.paused != true) mp.start()
                            }
                            player.setOnVideoSizeChangedListener { _, w, h ->
                                if (w > 0 && h > 0) control?.aspect = w.toFloat() / h
                            }
                            player.setOnErrorListener { _, _, _ ->
                                control?.failed = true
                                // Returning true marks the error as handled, so MediaPlayer does
                                // not then call the completion listener and onEnded is not
                                // triggered.
                                true
                            }
                            player.setOnCompletionListener { ended() }
                            player.setDataSource(url)
                            player.prepareAsync()
                        }

                        override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
                            surface?.release()
                            surface = null
                            // True lets the TextureView release the SurfaceTexture itself.
                            return true
                        }

                        override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}

                        override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}
                    }
                }
            },
            modifier = if (round) modifier.clip(CircleShape) else modifier,
        )
    }
}
