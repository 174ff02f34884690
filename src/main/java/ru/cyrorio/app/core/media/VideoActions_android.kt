/*
 * Supplies the Android side of the video actions. rememberVideoActions returns a VideoActions
 * whose share copies the file into a cache folder and opens a system chooser through a
 * FileProvider URI, and whose save inserts a MediaStore video entry and streams the file into it.
 * When saving still needs the storage grant, the path waits in pending while the permission dialog
 * is open, and the launcher callback then either writes it or reports failure. Each save result
 * goes to the newest onSaved through done.
 */
package ru.cyrorio.app.core.media

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Appended to the package name to form the FileProvider authority, and getUriForFile needs a
 * provider registered under that authority.
 */
private const val PROVIDER_SUFFIX = ".photos"
private const val SHARED_VIDEO_DIR = "shared"
private const val MP4 = "video/mp4"

/**
 * Below API 29 saving to MediaStore needs `WRITE_EXTERNAL_STORAGE`, so the permission is requested
 * first when missing. The copy runs on the IO dispatcher and [onSaved] reports whether it succeeded.
 */
@Composable
fun rememberVideoActions(onSaved: (Boolean) -> Unit): VideoActions {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Lets the remembered lambdas call the newest onSaved without rebuilding VideoActions.
    val done = rememberUpdatedState(onSaved)
    // Holds one path across the permission dialog, so a second save before the answer replaces the
    // first path.
    val pending = remember { mutableStateOf<String?>(null) }

    fun write(path: String) {
        scope.launch {
            done.value(withContext(Dispatchers.IO) { saveVideo(context, File(path)) })
        }
    }

    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        val path = pending.value
        pending.value = null
        // A denied request, or a path that is no longer there, reports false instead of dropping
        // the save without a word.
        if (granted && path != null) write(path) else done.value(false)
    }

    // Keyed on context alone, because the lambdas read pending and done through state holders and
    // so stay current.
    return remember(context) {
        VideoActions(
            share = { path ->
                scope.launch {
                    // A failed copy ends the share with no chooser and no report.
                    try {
                        shareVideo(context, File(path))
                    } catch (_: IOException) {
                    }
                }
            },
            save = { path ->
                val needsGrant = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED
                if (needsGrant) {
                    pending.value = path
                    permission.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                } else {
                    write(path)
                }
            },
        )
    }
}

/** One cache file per video: re-sharing replaces the last copy instead of leaving a trail behind. */
private suspend fun shareVideo(context: Context, source: File) {
    val shared = File(context.cacheDir, SHARED_VIDEO_DIR).apply { mkdirs() }
    // The parent folder's name keeps same-named files apart: a/clip.mp4 becomes a-clip.mp4, and a
    // file with no parent becomes null-clip.mp4.
    val exported = File(shared, "${source.parentFile?.name}-${source.name}")
    // The copy runs off the main thread; the chooser starts back on it.
    withContext(Dispatchers.IO) { source.copyTo(exported, overwrite = true) }
    val uri = FileProvider.getUriForFile(context, "${context.packageName}$PROVIDER_SUFFIX", exported)
    val intent = Intent(Intent.ACTION_SEND)
        .setType(MP4)
        .putExtra(Intent.EXTRA_STREAM, uri)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    // NEW_TASK lets startActivity work even when context is not an Activity.
    context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

private fun saveVideo(context: Context, source: File): Boolean {
    val resolver = context.contentResolver
    val values = ContentValues().apply {
        // The millisecond timestamp gives repeated saves distinct display names.
        put(MediaStore.Video.Media.DISPLAY_NAME, "cyrorio-${System.currentTimeMillis()}.mp4")
        put(MediaStore.Video.Media.MIME_TYPE, MP4)
    }
    var uri: Uri? = null
    return try {
        // A null insert returns false before any row exists that would need cleaning up.
        uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        // No stream to write into counts as a failed save.
        val out = resolver.openOutputStream(uri) ?: throw IOException("No output stream")
        out.use { source.inputStream().use { input -> input.copyTo(it) } }
        true
    } catch (_: IOException) {
        // Deletes the half-written entry so a failed copy leaves no broken video, and uri is null
        // when insert itself threw.
        uri?.let { resolver.delete(it, null, null) }
        false
    }
}
