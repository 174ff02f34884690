// Backend stand-in: the user's support threads (create, read, write, attach screenshots). There
// is no staff side here, so a thread stays "new" unless the user writes into a closed one.
package ru.cyrorio.backend

import io.ktor.http.HttpStatusCode
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.put
import ru.cyrorio.api.model.ConfirmSupportScreenshotRequest
import ru.cyrorio.api.model.CreateSupportThreadRequest
import ru.cyrorio.api.model.ErrorCode
import ru.cyrorio.api.model.ListMySupportThreads200Response
import ru.cyrorio.api.model.PrepareSupportScreenshotRequest
import ru.cyrorio.api.model.SupportKind
import ru.cyrorio.api.model.SupportMessage
import ru.cyrorio.api.model.SupportMessageRequest
import ru.cyrorio.api.model.SupportSource
import ru.cyrorio.api.model.SupportStatus
import ru.cyrorio.api.model.SupportThread
import kotlin.time.Duration.Companion.hours

/**
 * Support-thread routes for the signed-in user, each answered through call.reply; thread() returns
 * support_not_found for another user's thread. A user may create five threads per rolling hour,
 * counted by createdAt, and each thread's number is the count of all threads plus one. Text is
 * trimmed and must then be 1 to 4000 characters. A screenshot takes two calls: POST checks the
 * type and a size of 1 byte to 10 MiB, then returns an upload ticket; PUT adds the finished
 * upload's key once, up to five keys.
 */
private const val MAX_TEXT = 4000
private const val MAX_SCREENSHOTS = 5
private const val MAX_SCREENSHOT = 10L * 1024 * 1024
private const val THREADS_PER_HOUR = 5

private fun ThreadRec.toModel(withMessages: Boolean) = SupportThread(
    id = id, number = number, newReply = messages.lastOrNull()?.fromStaff == true, kind = kind,
    source = SupportSource.app, status = status, preview = messages.firstOrNull()?.text.orEmpty().take(140),
    screenshots = screenshots.map(::fileUrl), createdAt = createdAt, updatedAt = updatedAt,
    messages = if (withMessages) messages.map { SupportMessage(it.id, it.fromStaff, it.text, true, it.createdAt) } else null,
    appVersion = appVersion, device = device,
)

private fun thread(me: User, id: String) =
    Store.threads[id]?.takeIf { it.userId == me.id } ?: notFound(ErrorCode.support_not_found)

private fun text(raw: String): String {
    val text = raw.trim()
    if (text.isEmpty()) invalid(ErrorCode.message_empty)
    if (text.length > MAX_TEXT) invalid(ErrorCode.message_too_long)
    return text
}

fun Route.supportRoutes() {
    get("/v1/support") {
        call.reply {
            val me = call.me()
            ListMySupportThreads200Response(
                Store.threads.values.filter { it.userId == me.id }.sortedByDescending { it.updatedAt }.map { it.toModel(false) },
            )
        }
    }
    get("/v1/support/{tid}") {
        call.reply { thread(call.me(), call.path("tid")).toModel(true) }
    }
    post("/v1/support") {
        val req = call.body<CreateSupportThreadRequest>()
        call.reply {
            val me = call.me()
            if (req.kind == SupportKind.unknown_default_open_api) invalid(ErrorCode.bad_value, "kind", "Выберите, о чём обращение.")
            val recent = Store.threads.values.count { it.userId == me.id && now() - it.createdAt < 1.hours }
            if (recent >= THREADS_PER_HOUR) fail(HttpStatusCode.TooManyRequests, ErrorCode.support_rate_limited)
            val t = ThreadRec(newId("h"), Store.threads.size + 1L, me.id, req.kind, now())
            t.appVersion = req.appVersion
            t.device = req.device
            t.messages += SupportMsgRec(newId("hm"), false, text(req.text), now())
            Store.threads[t.id] = t
            log("support thread #${t.number} from ${me.id}: ${req.kind}")
            t.toModel(true)
        }
    }
    post("/v1/support/{tid}/messages") {
        val req = call.body<SupportMessageRequest>()
        call.reply {
            val t = thread(call.me(), call.path("tid"))
            if (t.status == SupportStatus.closed) conflict(ErrorCode.support_closed)
            t.messages += SupportMsgRec(newId("hm"), false, text(req.text), now())
            t.updatedAt = now()
            t.toModel(true)
        }
    }
    post("/v1/support/{tid}/screenshots") {
        val req = call.body<PrepareSupportScreenshotRequest>()
        call.reply {
            val me = call.me()
            val t = thread(me, call.path("tid"))
            if (t.status == SupportStatus.closed) conflict(ErrorCode.support_closed)
            if (t.screenshots.size >= MAX_SCREENSHOTS) conflict(ErrorCode.support_screenshot_limit)
            if (req.mimeType == PrepareSupportScreenshotRequest.MimeType.unknown_default_open_api) invalid(ErrorCode.support_screenshot_type)
            if (req.sizeBytes !in 1..MAX_SCREENSHOT) invalid(ErrorCode.support_screenshot_size)
            newUpload(me.id, "screenshot", req.mimeType.value, req.sizeBytes).toPrepareScreenshot()
        }
    }
    put("/v1/support/{tid}/screenshots") {
        val req = call.body<ConfirmSupportScreenshotRequest>()
        call.reply {
            val me = call.me()
            val t = thread(me, call.path("tid"))
            if (t.screenshots.size >= MAX_SCREENSHOTS) conflict(ErrorCode.support_screenshot_limit)
            val key = uploaded(req.objectKey, me.id, "screenshot", ErrorCode.support_screenshot_key).key
            if (key !in t.screenshots) t.screenshots += key
            t.updatedAt = now()
            t.toModel(true)
        }
    }
}
