/*
 * Persists the analytics opt-out as a marker file whose existence alone means opted out, so an
 * empty file is enough and nothing is written into it.
 */
package ru.cyrorio.app.core.analytics

import java.io.IOException
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem

/** Отказ хранится наличием файла. */
class FileAnalyticsChoice(path: String) : AnalyticsChoice {
    private val file = Path(path)

    override fun optedOut(): Boolean = SystemFileSystem.exists(file)

    override fun save(optedOut: Boolean) {
        try {
            if (optedOut) {
                file.parent?.let { SystemFileSystem.createDirectories(it) }
                SystemFileSystem.sink(file).close()
            } else {
                // Deleting with mustExist set to false makes clearing an already absent marker a
                // no-op rather than an error.
                SystemFileSystem.delete(file, false)
            }
        } catch (_: IOException) {
            // ошибка записи игнорируется
        }
    }
}
