/*
 * Runs FileUploader against a mock engine acting as an in-memory object store: a PUT stores the
 * request body under its URL path, any other method returns the stored bytes or 404, and the path
 * /denied always answers 403. One test round-trips a file through putFile and downloadTo; the
 * other checks that refusals come back as ApiError.Unexpected carrying the status, and that a
 * failed download leaves an existing target file as it was.
 */
package ru.cyrorio.app.core.network

import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.client.engine.mock.respondError
import io.ktor.client.engine.mock.toByteArray
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import java.io.File
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.runBlocking
import kotlinx.io.files.Path

/** Presigned uploads and downloads of media files. */
class FileUploaderTest {
    private val dir = Files.createTempDirectory("transfer").toFile()
    private val stored = mutableMapOf<String, ByteArray>()
    private val uploader = FileUploader(MockEngine { request ->
        val key = request.url.encodedPath
        when {
            key == "/denied" -> respondError(HttpStatusCode.Forbidden)
            request.method == HttpMethod.Put -> {
                stored[key] = request.body.toByteArray()
                respond("")
            }
            else -> stored[key]?.let { respond(it) } ?: respondError(HttpStatusCode.NotFound)
        }
    })

    @Test
    fun fileGoesUpAndComesBackWhole() = runBlocking {
        // 200 000 bytes, each the low byte of its index, so a dropped or reordered chunk changes
        // the content.
        val source = File(dir, "note.mp4").apply { writeBytes(ByteArray(200_000) { it.toByte() }) }
        assertEquals(ApiResult.Success(Unit), uploader.putFile("http://s3.test/note", emptyMap(), source.path, source.length()))

        val target = File(dir, "copy.mp4")
        assertEquals(ApiResult.Success(Unit), uploader.downloadTo("http://s3.test/note", Path(target.path)))
        // Compared as lists because ByteArray equality is by reference.
        assertEquals(source.readBytes().toList(), target.readBytes().toList())
    }

    @Test
    fun refusedTransfersFailAndLeaveTheTargetAlone() = runBlocking {
        assertEquals(ApiResult.Failure(ApiError.Unexpected(403)), uploader.put("http://s3.test/denied", emptyMap(), byteArrayOf(1)))
        val target = File(dir, "kept").apply { writeText("old") }
        // /missing was never stored, so the mock answers 404.
        assertEquals(ApiResult.Failure(ApiError.Unexpected(404)), uploader.downloadTo("http://s3.test/missing", Path(target.path)))
        // The target keeps its old text when the download fails.
        assertEquals("old", target.readText())
    }
}
