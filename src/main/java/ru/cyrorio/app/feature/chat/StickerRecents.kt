package ru.cyrorio.app.feature.chat

import java.io.IOException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.io.buffered
import kotlinx.io.readString
import kotlinx.io.writeString
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem

/**
 * «Недавние» стикеры, хранятся одним файлом. По одному id на строке, свежий наверху.
 */
class StickerRecents(path: String? = null) {

    /**
     * With no path, recents live only in memory. Reading gives an empty list and writing does
     * nothing.
     */
    private val file = path?.let(::Path)
    /**
     * Must come after file, since read() uses it. The file is read on the constructing thread.
     */
    private val mutable = MutableStateFlow(read())
    val ids = mutable.asStateFlow()

    /** Стикер ушёл — поднимаем наверх и режем до восьми. */
    fun used(id: String) {
        // With [a, b, c], using b gives [b, a, c]: no duplicates, at most MAX entries.
        val next = (listOf(id) + mutable.value.filterNot { it == id }).take(MAX)
        // State updates before the write, so the list changes even if saving fails.
        mutable.value = next
        write(next)
    }

    private fun read(): List<String> {
        val f = file ?: return emptyList()
        return try {
            // Lines are trimmed and blanks dropped, and the list is capped at MAX.
            if (!SystemFileSystem.exists(f)) emptyList()
            else SystemFileSystem.source(f).buffered().use { it.readString() }
                .lines().map { it.trim() }.filter { it.isNotEmpty() }.take(MAX)
        } catch (_: IOException) {
            emptyList()
        }
    }

    private fun write(ids: List<String>) {
        val f = file ?: return
        try {
            f.parent?.let(SystemFileSystem::createDirectories)
            // The sink replaces the whole file.
            SystemFileSystem.sink(f).buffered().use { it.writeString(ids.joinToString("\n")) }
        } catch (_: IOException) {
            // Не записалось — список остаётся в памяти и запишется при следующем вызове.
        }
    }

    private companion object {
        const val MAX = 8
    }
}
