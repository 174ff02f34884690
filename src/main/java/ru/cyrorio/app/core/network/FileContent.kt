/*
 * Streams a file from disk as an HTTP request body. writeTo opens the path on the system file
 * system and copies it into the channel in 64 KiB reads, closing the source when done.
 * contentLength reports the caller's size and does not measure the file.
 */
package ru.cyrorio.app.core.network

import io.ktor.http.ContentType
import io.ktor.http.content.OutgoingContent
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.writeFully
import kotlinx.io.buffered
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem

/** [OutgoingContent] из файла: файл пишется в канал кадрами по 64 КиБ. */
internal class FileContent(
    private val path: String,
    size: Long,
    override val contentType: ContentType,
) : OutgoingContent.WriteChannelContent() {

    override val contentLength: Long = size

    override suspend fun writeTo(channel: ByteWriteChannel) {
        val buffer = ByteArray(64 * 1024)
        SystemFileSystem.source(Path(path)).buffered().use { source ->
            while (true) {
                val read = source.readAtMostTo(buffer)
                // readAtMostTo returns -1 once the source is exhausted, which ends the copy.
                if (read < 0) break
                channel.writeFully(buffer, 0, read)
            }
        }
    }
}
