/*
 * Checks FileCacheStore in a fresh temporary directory: write replaces a key's file as a whole and
 * leaves only that file, and after clear writes are ignored until open is called.
 */
package ru.cyrorio.app.core.storage

import java.io.File
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.runBlocking

/** The offline cache: whole files only, and silence between sign-out and the next sign-in. */
class FileCacheStoreTest {
    private val dir = Files.createTempDirectory("offline").toFile()
    private val cache = FileCacheStore(File(dir, "offline").path)

    @Test
    fun writeReplacesTheWholeFileAndLeavesNoTemporary() = runBlocking {
        cache.write("events", """{"items":[1,2,3]}""")
        cache.write("events", "{}")
        assertEquals("{}", cache.read("events"))
        // Each key lives in <key>.json; no temporary file remains after two writes.
        assertEquals(listOf("events.json"), File(dir, "offline").list()!!.toList())
    }

    @Test
    fun nothingIsWrittenBetweenClearAndOpen() = runBlocking {
        cache.write("me", "old")
        cache.clear()
        cache.write("me", "late")
        // The write after clear is dropped, and the value from before clear is gone too.
        assertEquals(null, cache.read("me"))

        cache.open()
        cache.write("me", "new")
        assertEquals("new", cache.read("me"))
    }
}
