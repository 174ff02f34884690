package ru.cyrorio.app.core.media

import java.io.IOException
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem

/**
 * Файл на диске. [path] — путь к нему.
 */
class LocalFile(
    val path: String,
    val fileName: String,
    val mime: String,
    val sizeBytes: Long,
    /** Длительность в миллисекундах, если известна. */
    val durationMs: Int? = null,
    /** Превью в байтах, если есть. */
    val preview: ByteArray? = null,
    /** Пиксельные размеры, если известны. */
    val width: Int? = null,
    val height: Int? = null,
) {
    /** Удаляет файл; ошибки ввода-вывода игнорируются. */
    fun delete() {
        try {
            // A missing file is not an error here: mustExist = false makes a repeated delete()
            // call, or a path that never existed, a no-op.
            SystemFileSystem.delete(Path(path), mustExist = false)
        } catch (_: IOException) {
        }
    }
}
