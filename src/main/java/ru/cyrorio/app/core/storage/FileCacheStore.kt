package ru.cyrorio.app.core.storage

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.io.buffered
import kotlinx.io.readString
import kotlinx.io.writeString
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem

/**
 * JSON-кэш в файлах директории [directory]. Один файл на ключ (`<key>.json`). Запись атомарна
 * (tmp → [atomicMove]): при обрыве останется старый файл, а не полупустой. Ошибки ввода-вывода
 * глушим: кэш — необязательный слой, при сбое чтение возвращает null.
 * После [clear] записи игнорируются до следующего [open].
 */
class FileCacheStore(directory: String) : CacheStore {

    private val dir = Path(directory)
    /**
     * Set by clear; while true, write returns without touching disk.
     */
    private var closed = false

    /** Снова разрешает запись после [clear]. */
    override fun open() {
        closed = false
    }

    override suspend fun read(key: String): String? = io {
        val path = file(key)
        if (SystemFileSystem.exists(path)) {
            SystemFileSystem.source(path).buffered().use { it.readString() }
        } else {
            null
        }
    }

    override suspend fun write(key: String, value: String) {
        if (closed) return
        io {
            // Creating the directory first lets a write succeed when it does not exist yet.
            SystemFileSystem.createDirectories(dir)
            // The temp file sits in the same directory, so the move is a rename and readers never
            // see partial JSON.
            val tmp = Path(dir, "$key.tmp")
            SystemFileSystem.sink(tmp).buffered().use { it.writeString(value) }
            SystemFileSystem.atomicMove(tmp, file(key))
        }
    }

    override suspend fun clear() {
        closed = true
        io {
            if (SystemFileSystem.exists(dir)) {
                SystemFileSystem.list(dir).forEach { SystemFileSystem.delete(it, mustExist = false) }
            }
        }
    }

    private fun file(key: String): Path = Path(dir, "$key.json")

    /**
     * Runs block on the IO dispatcher; IOException becomes null, other exceptions still propagate.
     */
    private suspend inline fun <T> io(crossinline block: () -> T): T? = try {
        withContext(Dispatchers.IO) { block() }
    } catch (e: IOException) {
        null
    }
}
