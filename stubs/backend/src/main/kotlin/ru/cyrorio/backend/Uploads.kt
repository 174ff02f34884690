// Backend stand-in: object storage. Upload tickets point at this server (/v1/files/{key}); a PUT
// there keeps the bytes and a GET serves them back. The key is the secret, as with presigned URLs.
package ru.cyrorio.backend

import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.server.request.header
import io.ktor.server.request.receive
import io.ktor.server.response.respond
import io.ktor.server.response.respondBytes
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.put
import ru.cyrorio.api.model.ErrorCode
import ru.cyrorio.api.model.PrepareAvatarResponse
import ru.cyrorio.api.model.PrepareSupportScreenshot200Response

const val MAX_IMAGE = 20L * 1024 * 1024
const val MAX_FILE = 200L * 1024 * 1024
const val UPLOAD_TTL_SECONDS = 3600L

fun fileUrl(key: String) = "${Store.publicBase}/v1/files/$key"

/** Announces an upload of [mime] up to [maxSize] bytes and returns its ticket. */
fun newUpload(ownerId: String, purpose: String, mime: String, maxSize: Long): Upload =
    Upload("$purpose-${randomToken()}", ownerId, purpose, mime, maxSize).also { Store.uploads[it.key] = it }

fun Upload.headers() = mapOf("Content-Type" to mime)

fun Upload.toPrepareAvatar() = PrepareAvatarResponse(key, fileUrl(key), headers(), UPLOAD_TTL_SECONDS)

fun Upload.toPrepareScreenshot() = PrepareSupportScreenshot200Response(key, fileUrl(key), headers(), UPLOAD_TTL_SECONDS)

/** The finished upload [key] of [ownerId] for [purpose], or 400 [code]. */
fun uploaded(key: String, ownerId: String, purpose: String, code: ErrorCode): Upload =
    Store.uploads[key]?.takeIf { it.ownerId == ownerId && it.purpose == purpose && it.bytes != null }
        ?: invalid(code)

fun Route.uploadRoutes() {
    put("/v1/files/{key}") {
        val bytes = call.receive<ByteArray>()
        val type = call.request.header(HttpHeaders.ContentType)
        call.reply {
            val upload = Store.uploads[call.path("key")] ?: notFound(ErrorCode.file_required)
            if (bytes.size > upload.maxSize) fail(HttpStatusCode.PayloadTooLarge, ErrorCode.file_too_large)
            upload.bytes = bytes
            upload.contentType = type ?: upload.mime
            Unit
        }
    }
    get("/v1/files/{key}") {
        val upload = tx { Store.uploads[call.path("key")]?.takeIf { it.bytes != null } }
        if (upload == null) {
            call.respond(HttpStatusCode.NotFound)
        } else {
            call.respondBytes(upload.bytes!!, ContentType.parse(upload.contentType ?: upload.mime))
        }
    }
}
