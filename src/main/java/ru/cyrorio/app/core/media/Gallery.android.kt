package ru.cyrorio.app.core.media

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val PICKED_DIR = "picked"

/** Все медиа устройства: фото и видео одной таблицей. */
internal val FILES_URI: Uri = MediaStore.Files.getContentUri("external")

/** Разрешения на чтение галереи; с Android 14 хватает и частичного доступа. */
internal val READ_PERMISSIONS: Array<String> = when {
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> arrayOf(
        Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.READ_MEDIA_VIDEO,
        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
    )
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> arrayOf(
        Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.READ_MEDIA_VIDEO,
    )
    else -> arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
}

/** Галерея устройства; доступ спрашивается системным диалогом. */
@Composable
fun rememberGallery(): Gallery {
    val context = LocalContext.current
    val ask = rememberPermissionAsk(READ_PERMISSIONS)
    return remember(context) { AndroidGallery(context, ask) }
}

/** Кадр видео по [uri] в JPEG, либо null, если кадра не достать. */
internal fun videoFrame(context: Context, uri: Uri): ByteArray? = retrieve(context, uri) { it.jpegFrame() }

/**
 * Видео из галереи: превью, длительность и размер сразу, а сам файл [PickedVideo.load]
 * копирует в кэш приложения.
 */
internal fun pickedVideo(context: Context, uri: Uri): PickedVideo? = retrieve(context, uri) { r ->
    fun meta(key: Int) = r.extractMetadata(key)?.toIntOrNull()
    // Повёрнутое на четверть видео показывается с переставленными сторонами.
    val turned = meta(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)?.let { it % 180 != 0 } == true
    val across = meta(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
    val down = meta(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
    val width = if (turned) down else across
    val height = if (turned) across else down
    val durationMs = meta(MediaMetadataRetriever.METADATA_KEY_DURATION) ?: 0
    val thumb = r.jpegFrame()
    PickedVideo(thumb, durationMs, width, height) {
        withContext(Dispatchers.IO) {
            val mime = context.contentResolver.getType(uri) ?: "video/mp4"
            val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime) ?: "mp4"
            val dir = File(context.cacheDir, PICKED_DIR).apply { mkdirs() }
            val file = File.createTempFile("video", ".$extension", dir)
            context.contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { input.copyTo(it) }
            }
            LocalFile(file.path, "video.$extension", mime, file.length(), durationMs, thumb, width, height)
        }
    }
}

// Opens a retriever on the uri; a source it cannot read gives null. The retriever is always released.
private fun <T> retrieve(context: Context, uri: Uri, block: (MediaMetadataRetriever) -> T): T? {
    val retriever = MediaMetadataRetriever()
    return try {
        retriever.setDataSource(context, uri)
        block(retriever)
    } catch (e: RuntimeException) {
        null
    } finally {
        retriever.release()
    }
}

private fun MediaMetadataRetriever.jpegFrame(): ByteArray? = frameAtTime?.let { frame ->
    ByteArrayOutputStream().use { out ->
        frame.compress(Bitmap.CompressFormat.JPEG, PHOTO_JPEG_QUALITY, out)
        out.toByteArray()
    }
}
