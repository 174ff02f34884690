package ru.cyrorio.app.core.network

import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.onUpload
import io.ktor.client.plugins.timeout
import io.ktor.client.request.header
import io.ktor.client.request.prepareGet
import io.ktor.client.request.preparePut
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsChannel
import io.ktor.client.statement.readRawBytes
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.content.ByteArrayContent
import io.ktor.http.contentLength
import io.ktor.http.isSuccess
import io.ktor.utils.io.readAvailable
import kotlinx.coroutines.CancellationException
import kotlinx.io.buffered
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem

/** Размер кадра чтения/записи файла — 64 КиБ. */
private const val FILE_CHUNK = 64 * 1024

/** Потолок ожидания отдачи файла — 60 c. */
private const val UPLOAD_TIMEOUT_MS = 60_000L

/**
 * Raw HTTP transfers on a dedicated client that carries no JSON or auth
 * plugins, only a request timeout: PUT uploads and GET downloads, with
 * optional progress reporting.
 */
class FileUploader(engine: HttpClientEngine) {

    private val http = HttpClient(engine) {
        // Non-2xx responses come back as ordinary responses instead of exceptions, so each method
        // maps them to a Failure through its own status check.
        expectSuccess = false
        install(HttpTimeout) {
            requestTimeoutMillis = UPLOAD_TIMEOUT_MS
        }
    }

    /**
     * PUT [bytes] to [url]. [headers] are applied as given except
     * Content-Type and Content-Length; a Content-Type entry (matched
     * case-insensitively) sets the body's content type, which otherwise
     * defaults to application/octet-stream.
     */
    suspend fun put(
        url: String,
        headers: Map<String, String>,
        bytes: ByteArray,
        onProgress: ((Float) -> Unit)? = null,
    ): ApiResult<Unit> = try {
        val contentType = headers.entries
            .firstOrNull { it.key.equals("Content-Type", ignoreCase = true) }
            ?.value
        val response = http.preparePut {
            method = HttpMethod.Put
            url(url)
            // Content-Type and Content-Length are left out because the body content supplies them.
            headers.filter { (name, _) ->
                !name.equals("Content-Type", ignoreCase = true) &&
                    !name.equals("Content-Length", ignoreCase = true)
            }.forEach { (name, value) ->
                header(name, value)
            }
            setBody(
                ByteArrayContent(
                    bytes = bytes,
                    contentType = contentType?.let { ContentType.parse(it) } ?: ContentType.Application.OctetStream,
                ),
            )
            if (onProgress != null) {
                onUpload { bytesSent, totalBytes ->
                    if (totalBytes != null && totalBytes > 0) {
                        // A null or zero total produces no progress call, which avoids dividing by
                        // zero. For example, 512 of 2048 bytes sent reports 0.25.
                        onProgress(bytesSent.toFloat() / totalBytes.toFloat())
                    }
                }
            }
        }.execute()
        if (response.status.isSuccess()) ApiResult.Success(Unit)
        else ApiResult.Failure(unexpected(response))
    } catch (e: CancellationException) {
        // CancellationException is itself an Exception, so this catch must come first. That way
        // coroutine cancellation propagates instead of being reported as ApiError.Network.
        throw e
    } catch (e: Exception) {
        ApiResult.Failure(ApiError.Network)
    }

    /**
     * Same contract as [put], but streams the file at [path] of [size] bytes
     * instead of an in-memory array. The request has no overall timeout, only
     * a 60 s socket timeout, and progress is reported against [size].
     */
    suspend fun putFile(
        url: String,
        headers: Map<String, String>,
        path: String,
        size: Long,
        onProgress: ((Float) -> Unit)? = null,
    ): ApiResult<Unit> = try {
        val contentType = headers.entries
            .firstOrNull { it.key.equals("Content-Type", ignoreCase = true) }
            ?.value
        val response = http.preparePut {
            method = HttpMethod.Put
            url(url)
            timeout {
                // Long.MAX_VALUE lifts the client's 60 s request limit so large files can finish.
                // The socket timeout still fails a stalled transfer.
                requestTimeoutMillis = Long.MAX_VALUE
                socketTimeoutMillis = UPLOAD_TIMEOUT_MS
            }
            headers.filter { (name, _) ->
                !name.equals("Content-Type", ignoreCase = true) &&
                    !name.equals("Content-Length", ignoreCase = true)
            }.forEach { (name, value) ->
                header(name, value)
            }
            setBody(
                FileContent(
                    path = path,
                    size = size,
                    contentType = contentType?.let { ContentType.parse(it) } ?: ContentType.Application.OctetStream,
                ),
            )
            if (onProgress != null) {
                onUpload { bytesSent, _ ->
                    if (size > 0) {
                        // Progress is measured against the caller's [size], not the bytes actually
                        // read. A size of 0 reports nothing.
                        onProgress(bytesSent.toFloat() / size.toFloat())
                    }
                }
            }
        }.execute()
        if (response.status.isSuccess()) ApiResult.Success(Unit)
        else ApiResult.Failure(unexpected(response))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        ApiResult.Failure(ApiError.Network)
    }

    /**
     * Buffers the whole body in memory under the client's 60 s request timeout.
     */
    suspend fun download(url: String): ApiResult<ByteArray> = try {
        val response = http.prepareGet {
            url(url)
        }.execute()
        if (response.status.isSuccess()) ApiResult.Success(response.readRawBytes())
        else ApiResult.Failure(ApiError.Unexpected(response.status.value))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        ApiResult.Failure(ApiError.Network)
    }

    /**
     * Streams a GET of [url] to a file at [target] without ever buffering the
     * whole body in memory — the safe counterpart to [download] for large media,
     * just as [putFile] is to [put]. Reports [onProgress] as a fraction 0..1
     * whenever the server declares a content length.
     */
    suspend fun downloadTo(
        url: String,
        target: Path,
        onProgress: ((Float) -> Unit)? = null,
    ): ApiResult<Unit> = try {
        http.prepareGet {
            url(url)
            timeout {
                requestTimeoutMillis = Long.MAX_VALUE
                socketTimeoutMillis = UPLOAD_TIMEOUT_MS
            }
        }.execute { response ->
            if (!response.status.isSuccess()) {
                // This returns from the execute block. Its value becomes the method's result.
                return@execute ApiResult.Failure(ApiError.Unexpected(response.status.value))
            }
            val channel = response.bodyAsChannel()
            val buffer = ByteArray(FILE_CHUNK)
            val total = response.contentLength()
            var received = 0L
            // The target is opened only after a success status, so an error response leaves any
            // existing file untouched.
            SystemFileSystem.sink(target).buffered().use { sink ->
                while (true) {
                    // A negative count means the channel is closed and the body fully read.
                    val read = channel.readAvailable(buffer)
                    if (read < 0) break
                    sink.write(buffer, 0, read)
                    received += read
                    // For example, 65536 of 262144 bytes received reports 0.25. Without a declared
                    // length, no progress is reported.
                    if (total != null && total > 0 && onProgress != null) {
                        onProgress(received.toFloat() / total.toFloat())
                    }
                }
            }
            ApiResult.Success(Unit)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        ApiResult.Failure(ApiError.Network)
    }
}
