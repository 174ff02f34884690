/*
 * Talks to the /v1/support endpoints and hands screens domain Ticket values instead of generated
 * models. Each public method runs api.execute with authorization; only on success does it decode
 * the body into a generated type and map it with toTicket, while transport failures skip decoding
 * and come back unchanged. Attaching a screenshot takes three ordered calls: a POST that prepares
 * an upload, an upload of the bytes through FileUploader, and a PUT that confirms the object key.
 * The device and appVersion strings are fixed at construction and go out only with bug reports.
 */
package ru.cyrorio.app.feature.support

import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.serialization.ContentConvertException
import ru.cyrorio.api.model.ConfirmSupportScreenshotRequest
import ru.cyrorio.api.model.CreateSupportThreadRequest
import ru.cyrorio.api.model.ListMySupportThreads200Response
import ru.cyrorio.api.model.PrepareSupportScreenshot200Response
import ru.cyrorio.api.model.PrepareSupportScreenshotRequest
import ru.cyrorio.api.model.SupportMessageRequest
import ru.cyrorio.api.model.SupportThread
import ru.cyrorio.app.core.analytics.trackOnSuccess
import ru.cyrorio.app.core.network.ApiClient
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.FileUploader
import ru.cyrorio.app.core.network.unexpected

/** Потолок длины текста обращения. */
internal const val TICKET_TEXT_MAX = 2_000

/** Не больше трёх скриншотов к обращению. */
internal const val TICKET_SCREENSHOTS_MAX = 3

/**
 * Репозиторий переписки с поддержкой — ходит в `/v1/support`. Экранам достаётся
 * от него не сгенерированный `SupportThread`, а доменный [Ticket].
 *
 * Если тело ответа не удалось разобрать, результат — [ApiResult.Failure]
 * с неожиданным ответом.
 */
class SupportRepository(
    private val api: ApiClient,
    private val uploader: FileUploader,
    private val device: String,
    private val appVersion: String,
) {
    /** Все обращения пользователя в том порядке, что отдал сервер. */
    suspend fun mine(): ApiResult<List<Ticket>> {
        // A failure from execute reaches the caller as is, with no decode attempt.
        val resp = api.execute(authorized = true) { method = HttpMethod.Get; url("/v1/support") }
        val decoded: ApiResult<ListMySupportThreads200Response> = when (resp) {
            is ApiResult.Failure -> resp
            is ApiResult.Success -> {
                // Тело не разобралось — считаем ответ неожиданным.
                val list = try {
                    // Only these two conversion exceptions become null; any other exception thrown
                    // while reading the body propagates out of mine.
                    resp.value.body<ListMySupportThreads200Response>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                // A null here means decoding failed, so the raw response is passed to unexpected
                // to build the failure.
                if (list != null) ApiResult.Success(list) else ApiResult.Failure(unexpected(resp.value))
            }
        }
        // Mapping is a separate step after decoding; items keep the server's order, and an empty
        // items list yields Success with an empty list.
        return when (decoded) {
            is ApiResult.Failure -> decoded
            is ApiResult.Success -> ApiResult.Success(decoded.value.items.map { it.toTicket() })
        }
    }

    /** Число обращений с новым ответом. null — список получить не удалось. */
    suspend fun newReplies(): Int? =
        (mine() as? ApiResult.Success)?.value?.count { it.newReply }

    /** Обращение со всем журналом обмена. */
    suspend fun get(id: String): ApiResult<Ticket> {
        // Follows the same fetch, decode and map sequence as mine, but for a single SupportThread,
        // whose messages are mapped when the server sends them.
        val resp = api.execute(authorized = true) { method = HttpMethod.Get; url("/v1/support/$id") }
        val decoded: ApiResult<SupportThread> = when (resp) {
            is ApiResult.Failure -> resp
            is ApiResult.Success -> {
                val thread = try {
                    resp.value.body<SupportThread>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (thread != null) ApiResult.Success(thread) else ApiResult.Failure(unexpected(resp.value))
            }
        }
        return when (decoded) {
            is ApiResult.Failure -> decoded
            is ApiResult.Success -> ApiResult.Success(decoded.value.toTicket())
        }
    }

    /**
     * Creates a ticket from trimmed text, so "  crash on start " is sent as "crash on start";
     * kind.wire supplies the request's kind value.
     */
    suspend fun create(kind: TicketKind, text: String): ApiResult<Ticket> {
        val resp = api.execute(authorized = true) {
            method = HttpMethod.Post
            url("/v1/support")
            setBody(
                CreateSupportThreadRequest(
                    kind = kind.wire,
                    text = text.trim(),
                    // Версию и устройство шлём только для баг-репортов.
                    appVersion = appVersion.takeIf { kind == TicketKind.Bug && it.isNotBlank() },
                    device = device.takeIf { kind == TicketKind.Bug && it.isNotBlank() },
                ),
            )
        }
        val decoded: ApiResult<SupportThread> = when (resp) {
            is ApiResult.Failure -> resp
            is ApiResult.Success -> {
                val thread = try {
                    resp.value.body<SupportThread>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (thread != null) ApiResult.Success(thread) else ApiResult.Failure(unexpected(resp.value))
            }
        }
        // The mapped result is built first so that tracking sees the final Ticket or Failure.
        val result = when (decoded) {
            is ApiResult.Failure -> decoded
            is ApiResult.Success -> ApiResult.Success(decoded.value.toTicket())
        }
        // Событие аналитики с видом обращения — только при успехе.
        return result.trackOnSuccess("feedback_sent", "kind" to kind.name.lowercase())
    }

    /** Ещё одна реплика пользователя в обращение. */
    suspend fun write(id: String, text: String): ApiResult<Ticket> {
        // Posts one more message, trimmed like in create, and returns the thread the server sends
        // back, mapped to a Ticket; no analytics event is recorded here.
        val resp = api.execute(authorized = true) {
            method = HttpMethod.Post
            url("/v1/support/$id/messages")
            setBody(SupportMessageRequest(text = text.trim()))
        }
        val decoded: ApiResult<SupportThread> = when (resp) {
            is ApiResult.Failure -> resp
            is ApiResult.Success -> {
                val thread = try {
                    resp.value.body<SupportThread>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (thread != null) ApiResult.Success(thread) else ApiResult.Failure(unexpected(resp.value))
            }
        }
        return when (decoded) {
            is ApiResult.Failure -> decoded
            is ApiResult.Success -> ApiResult.Success(decoded.value.toTicket())
        }
    }

    /**
     * Прикрепить скриншот к обращению: подготовка → заливка → подтверждение.
     * Ошибка любого шага возвращается как есть.
     */
    suspend fun addScreenshot(id: String, jpeg: ByteArray): ApiResult<Ticket> {
        // The prepare request announces the JPEG MIME type and the exact byte count, so a
        // 150000-byte array is sent as sizeBytes 150000.
        val resp = api.execute(authorized = true) {
            method = HttpMethod.Post
            url("/v1/support/$id/screenshots")
            setBody(
                PrepareSupportScreenshotRequest(
                    mimeType = PrepareSupportScreenshotRequest.MimeType.imageSlashJpeg,
                    sizeBytes = jpeg.size.toLong(),
                ),
            )
        }
        // A successful prepare response carries the upload URL, headers and object key that
        // uploadAndConfirm needs.
        val prep: ApiResult<PrepareSupportScreenshot200Response> = when (resp) {
            is ApiResult.Failure -> resp
            is ApiResult.Success -> {
                val prepared = try {
                    resp.value.body<PrepareSupportScreenshot200Response>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (prepared != null) ApiResult.Success(prepared) else ApiResult.Failure(unexpected(resp.value))
            }
        }
        // Upload and confirm run only after a decoded prepare response; any earlier failure
        // returns without any upload.
        return when (prep) {
            is ApiResult.Failure -> prep
            is ApiResult.Success -> uploadAndConfirm(id, prep.value, jpeg)
        }
    }

    /**
     * Here ticket is the prepare response, not a domain Ticket, and its fields drive both the
     * upload and the confirmation.
     */
    private suspend fun uploadAndConfirm(
        id: String,
        ticket: PrepareSupportScreenshot200Response,
        jpeg: ByteArray,
    ): ApiResult<Ticket> {
        // The bytes go to the URL and headers the server returned, through FileUploader rather
        // than api.execute.
        val upload = uploader.put(ticket.uploadUrl, ticket.uploadHeaders, jpeg)
        // Returning here means the server is never told about an object key whose upload failed.
        if (upload is ApiResult.Failure) return upload
        // The confirm call uses the same path as the prepare POST and differs from it only by the
        // PUT method.
        val confirm = api.execute(authorized = true) {
            method = HttpMethod.Put
            url("/v1/support/$id/screenshots")
            setBody(ConfirmSupportScreenshotRequest(ticket.objectKey))
        }
        val decoded: ApiResult<SupportThread> = when (confirm) {
            is ApiResult.Failure -> confirm
            is ApiResult.Success -> {
                val thread = try {
                    confirm.value.body<SupportThread>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (thread != null) ApiResult.Success(thread) else ApiResult.Failure(unexpected(confirm.value))
            }
        }
        // On success the caller gets the thread the server returns after confirmation, mapped to a
        // domain Ticket.
        return when (decoded) {
            is ApiResult.Failure -> decoded
            is ApiResult.Success -> ApiResult.Success(decoded.value.toTicket())
        }
    }
}
