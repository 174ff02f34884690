package ru.cyrorio.app.core.designsystem

import java.io.IOException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.io.buffered
import kotlinx.io.readString
import kotlinx.io.writeString
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem

/**
 * Выбранный [ThemeMode]. Хранится в файле по [path] как имя режима; без пути живёт только в памяти.
 */
class ThemeSetting(
    path: String? = null,
) {
    private val file: Path? = path?.let(::Path)
    /**
     * Must stay below file: initializers run in order, and read() before it would see null and
     * yield System. The file is read on the constructing thread.
     */
    private val mutableMode = MutableStateFlow(read())
    val mode: StateFlow<ThemeMode> = mutableMode.asStateFlow()

    fun set(value: ThemeMode) {
        // Memory is updated first, so observers get the new mode even when the write fails.
        mutableMode.value = value
        write(value)
    }

    private fun read(): ThemeMode {
        val f = file ?: return ThemeMode.System
        return try {
            if (!SystemFileSystem.exists(f)) {
                ThemeMode.System
            } else {
                val raw = SystemFileSystem.source(f).buffered().use { it.readString() }.trim()
                // The match is exact and case-sensitive; empty, unknown or differently cased text
                // falls back to System.
                ThemeMode.entries.firstOrNull { it.name == raw } ?: ThemeMode.System
            }
        } catch (_: IOException) {
            ThemeMode.System
        }
    }

    private fun write(value: ThemeMode) {
        val f = file ?: return
        try {
            if (value == ThemeMode.System) {
                // Отсутствие файла читается как System, поэтому файл просто удаляется.
                SystemFileSystem.delete(f, mustExist = false)
            } else {
                f.parent?.let { SystemFileSystem.createDirectories(it) }
                SystemFileSystem.sink(f).buffered().use { it.writeString(value.name) }
            }
        } catch (_: IOException) {
            // Не удалось сохранить: выбранный режим остаётся только в памяти.
        }
    }
}
