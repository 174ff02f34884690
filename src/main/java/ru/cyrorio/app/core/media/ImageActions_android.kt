/*
 * Turns JPEG bytes into two callbacks for the UI: one hands the image to the system share chooser,
 * the other stores it in the gallery. Both launch in the composition's coroutine scope, write on
 * the IO dispatcher, then come back for the intent or the result callback. Sharing writes a cache
 * file and passes a content uri. Saving goes through insert. Below Q without the storage
 * permission, the bytes wait in pending until the permission result resumes the save or reports
 * false.
 */
package ru.cyrorio.app.core.media

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Отдаёт картинку системному шаринг-листу — почте, мессенджеру, соседу. Файл
 * складываем в кэш под FileProvider: share-интент уносит uri, а не байты.
 */
@Composable
fun rememberImageShare(): (ByteArray) -> Unit {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    return remember(context) {
        { jpeg ->
            scope.launch {
                val file = try {
                    withContext(Dispatchers.IO) {
                        // Every share writes the same file name, so the cache holds only the
                        // latest image.
                        File(context.cacheDir, SHARED_DIR).apply { mkdirs() }.resolve(SHARED_FILE)
                            .apply { writeBytes(jpeg) }
                    }
                } catch (_: IOException) {
                    // A failed copy shares nothing.
                    return@launch
                }
                // The authority is the package name plus the suffix; it has to match a
                // FileProvider declared for the app, or getUriForFile throws
                // IllegalArgumentException.
                val uri = FileProvider.getUriForFile(
                    context,
                    "${context.packageName}$PROVIDER_SUFFIX",
                    file,
                )
                // The read grant lets the receiving app open the content uri without a storage
                // permission of its own.
                val send = Intent(Intent.ACTION_SEND)
                    .setType(JPEG)
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // NEW_TASK lets the chooser start from a context that need not be an activity.
                context.startActivity(
                    Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                )
            }
        }
    }
}

/**
 * Сохраняет картинку в галерею. MediaStore на Q+ не требует разрешения, до —
 * нужен legacy WRITE. Результат (успех или отказ) сообщается в
 * [onDone]; разрешение спрашиваем лениво, при сохранении.
 */
@Composable
fun rememberImageSaver(onDone: (Boolean) -> Unit): (ByteArray) -> Unit {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The remembered lambdas below read this delegate, so they always call the newest onDone
    // rather than the one from their first composition.
    val currentOnDone by rememberUpdatedState(onDone)
    // Keeps the bytes while the permission dialog is open; null when no request is waiting.
    var pending by remember { mutableStateOf<ByteArray?>(null) }

    val save: (ByteArray) -> Unit = remember(scope, context) {
        { jpeg ->
            scope.launch {
                val ok = withContext(Dispatchers.IO) { insert(context, jpeg) }
                currentOnDone(ok)
            }
        }
    }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        val bytes = pending
        // Cleared before acting, so each result uses the bytes once; a grant with nothing waiting
        // reports false.
        pending = null
        if (granted && bytes != null) save(bytes) else currentOnDone(false)
    }

    return remember(context) {
        { jpeg ->
            val needsLegacy = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED
            // Example: on API 28 without the permission, the bytes wait in pending and the dialog
            // opens; on API 29 the version check fails first and saving starts at once.
            if (needsLegacy) {
                pending = jpeg
                launcher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            } else {
                save(jpeg)
            }
        }
    }
}

private const val SHARED_DIR = "shared"
private const val SHARED_FILE = "photo.jpg"
private const val PROVIDER_SUFFIX = ".photos"
private const val JPEG = "image/jpeg"

/** Кладёт байты в галерею через MediaStore; false — если записать не вышло. */
private fun insert(context: Context, jpeg: ByteArray): Boolean = try {
    val values = ContentValues().apply {
        // The millisecond timestamp gives each save its own display name.
        put(MediaStore.MediaColumns.DISPLAY_NAME, "cyrorio_${System.currentTimeMillis()}.jpg")
        put(MediaStore.MediaColumns.MIME_TYPE, JPEG)
        // RELATIVE_PATH is only set from Q on; older versions get no folder from this code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Cyrorio")
        }
    }
    context.contentResolver.run {
        // A null uri means no row was made, so the result is false and nothing needs deleting.
        val uri = insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            ?: return@run false
        // A null stream or a failed write saves nothing: the empty entry is removed, the result
        // is false.
        val written = try {
            // use closes the stream after writing; a null stream yields null, which makes written
            // false.
            openOutputStream(uri)?.use { it.write(jpeg) } != null
        } catch (_: IOException) {
            false
        }
        if (!written) delete(uri, null, null)
        written
    }
} catch (_: IOException) {
    false
} catch (_: SecurityException) {
    false
}
