package ru.cyrorio.app.core.media

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val FILES_DIR = "files"
private const val ANY_MIME = "application/octet-stream"

/**
 * android-реализация выбора любого файла через системный выбор документов. Выбранный файл
 * копируется в кеш приложения и отдаётся как [LocalFile]; отмена или ошибка чтения дают `null`.
 */
@Composable
fun rememberFilePicker(onPicked: (LocalFile?) -> Unit): () -> Unit {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val latestOnPicked by rememberUpdatedState(onPicked) // см. `rememberPhotoPicker`

    val picker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri == null) {
            latestOnPicked(null)
        } else {
            // Копирование может быть долгим, поэтому уносим его с главного потока.
            scope.launch {
                val onPicked = latestOnPicked
                val file = withContext(Dispatchers.IO) { copyToCache(context, uri) }
                onPicked(file)
            }
        }
    }

    return remember(picker) { { picker.launch(arrayOf("*/*")) } }
}

/** Копирует документ по [uri] в кеш под его собственным именем; ошибка ввода-вывода даёт `null`. */
private fun copyToCache(context: Context, uri: Uri): LocalFile? = try {
    val resolver = context.contentResolver
    val name = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) cursor.getString(0) else null
    } ?: "file"
    // Отдельная папка на каждый выбор: одинаковые имена не перезаписывают друг друга.
    val dir = File(File(context.cacheDir, FILES_DIR), System.nanoTime().toString()).apply { mkdirs() }
    val file = File(dir, File(name).name)
    resolver.openInputStream(uri)?.use { input ->
        file.outputStream().use { input.copyTo(it) }
    }?.let {
        LocalFile(file.path, file.name, resolver.getType(uri) ?: ANY_MIME, file.length())
    }
} catch (e: IOException) {
    null
}
