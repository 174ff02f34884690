/*
 * Opens a local file by path in another app. The file is staged as a shareable content uri with a
 * guessed MIME type, and the chooser is the fallback.
 */
package ru.cyrorio.app.core.media

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.webkit.MimeTypeMap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.FileProvider
import java.io.File

private const val FALLBACK_TYPE = "application/octet-stream"

/**
 * Открывает файл во внешнем приложении.
 *
 * Файл копируется в `cache/shared` и отдаётся через [FileProvider] (авторитет
 * `${applicationId}.photos`) как content:// uri с временным правом на чтение.
 * MIME определяется по расширению, иначе используется [FALLBACK_TYPE]. Если ни одно
 * приложение не принимает интент напрямую, показывается системный выбор приложения.
 */
@Composable
fun rememberFileOpener(): (String) -> Unit {
    val context = LocalContext.current
    // Keyed on context, so the same opener lambda survives recompositions until the context
    // changes.
    return remember(context) { { path: String -> openFile(context, File(path)) } }
}

private fun openFile(context: Context, source: File) {
    val authority = "${context.packageName}.photos"
    // mkdirs has no effect when the folder already exists. Its result is ignored either way.
    val shared = File(context.cacheDir, "shared").apply { mkdirs() }
    // Staged under the source's name with overwrite, so two sources with the same name replace
    // each other here.
    val staged = File(shared, source.name).apply { source.copyTo(this, overwrite = true) }
    // The authority must match a FileProvider declared with a path covering cache/shared, or
    // getUriForFile throws.
    val uri = FileProvider.getUriForFile(context, authority, staged)
    val mime = MimeTypeMap.getSingleton()
        .getMimeTypeFromExtension(source.extension.lowercase()) ?: FALLBACK_TYPE
    // NEW_TASK is needed because the context may not be an Activity; the read grant lets the
    // target open the uri.
    val flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
    val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, mime).addFlags(flags)
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        // Reached only when no activity accepted the direct intent; the chooser keeps the same
        // uri, type and flags.
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
