/*
 * Creates chat attachments in two steps: a POST to /v1/attachments describes the item and returns
 * a CreateAttachmentResponse with an attachment id and upload targets, then the content is sent to
 * those targets through FileUploader. The three upload overloads differ by where the content
 * lives: an in-memory JPEG, recorded media held as bytes, or a local file sent from its path.
 * Location only creates the record. Each step yields an ApiResult, and the first Failure ends the
 * chain and is returned unchanged, so no PUT starts after a failed create. On success the caller
 * gets the attachment id, which addToAlbum accepts in a list.
 */
package ru.cyrorio.app.feature.chat

import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.serialization.ContentConvertException
import kotlinx.coroutines.CoroutineScope
import ru.cyrorio.api.model.AddToAlbumRequest
import ru.cyrorio.api.model.CreateAttachmentRequest
import ru.cyrorio.api.model.CreateAttachmentResponse
import ru.cyrorio.app.core.media.LocalFile
import ru.cyrorio.app.core.media.RecordedMedia
import ru.cyrorio.app.core.network.ApiClient
import ru.cyrorio.app.core.network.ApiError
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.FileUploader
import ru.cyrorio.app.core.network.unexpected

/**
 * Загружает вложения чата: сначала `POST /v1/attachments` (сервер отдаёт
 * URL для загрузки), затем байты заливаются по этому URL через [FileUploader].
 */
class ChatPhotoUploader(
    private val api: ApiClient,
    private val uploader: FileUploader,
) {
    /**
     * JPEG overload: it always sends kind image with the fixed FILE_NAME and MIME and jpeg.size as
     * the size. It declares no preview, so any preview upload target in the response is ignored.
     */
    suspend fun upload(eventId: String, jpeg: ByteArray, onProgress: (Float) -> Unit): ApiResult<String> {
        val result = when (val response = api.execute(true) {
            method = HttpMethod.Post
            url("/v1/attachments")
            setBody(CreateAttachmentRequest(eventId, CreateAttachmentRequest.Kind.image, FILE_NAME, MIME, jpeg.size.toLong()))
        }) {
            is ApiResult.Failure -> response
            is ApiResult.Success -> {
                // Тело, которое не удалось разобрать, считается неожиданным ответом.
                val body = try {
                    // Only these two conversion exceptions are turned into a Failure; any other
                    // exception thrown while reading the body leaves this method.
                    response.value.body<CreateAttachmentResponse>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (body != null) ApiResult.Success(body) else ApiResult.Failure(unexpected(response.value))
            }
        }
        // Past this check result can only be Success, so the cast below cannot fail.
        if (result is ApiResult.Failure) return result

        val prepared = (result as ApiResult.Success).value
        // A create response without uploadUrl becomes ApiError.Unexpected(0) even though the POST
        // succeeded, and its attachment id is not returned.
        val url = prepared.uploadUrl ?: return ApiResult.Failure(ApiError.Unexpected(0))
        // Null upload headers are sent as an empty map. onProgress follows only this PUT.
        val uploaded = uploader.put(url, prepared.uploadHeaders ?: emptyMap(), jpeg, onProgress)
        return when (uploaded) {
            is ApiResult.Success -> ApiResult.Success(prepared.attachmentId)
            is ApiResult.Failure -> uploaded
        }
    }

    /** Записанное медиа ([OutgoingMedia]): голосовое, видео, кружок или файл. */
    suspend fun upload(
        eventId: String,
        media: OutgoingMedia,
        onProgress: (Float) -> Unit,
    ): ApiResult<String> {
        // The request fields below are all read from this one RecordedMedia. hasPreview and
        // previewSizeBytes come from the same preview, so they always agree.
        val file = media.file
        val preview = file.preview
        // durationMs is raised to at least 1, so a recording reported as 0 ms is sent as 1. An
        // empty waveform is sent as null rather than as an empty value.
        val result = when (val response = api.execute(true) {
            method = HttpMethod.Post
            url("/v1/attachments")
            setBody(
                CreateAttachmentRequest(
                    eventId = eventId,
                    kind = media.kind.toRequest(),
                    fileName = file.fileName,
                    mimeType = file.mime,
                    sizeBytes = file.bytes.size.toLong(),
                    durationMs = file.durationMs.coerceAtLeast(1),
                    waveform = media.waveform.takeIf { it.isNotEmpty() },
                    hasPreview = preview != null,
                    previewSizeBytes = preview?.size?.toLong(),
                ),
            )
        }) {
            is ApiResult.Failure -> response
            is ApiResult.Success -> {
                val body = try {
                    response.value.body<CreateAttachmentResponse>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (body != null) ApiResult.Success(body) else ApiResult.Failure(unexpected(response.value))
            }
        }
        if (result is ApiResult.Failure) return result

        // The create response goes to putMedia, which sends the preview first and then file.bytes.
        return putMedia((result as ApiResult.Success).value, file, onProgress)
    }

    /**
     * Shared by the recorded-media and local-file overloads. Every kind other than VideoNote,
     * Video and File falls into else and is sent as voice.
     */
    private fun AttachmentKind.toRequest(): CreateAttachmentRequest.Kind = when (this) {
        AttachmentKind.VideoNote -> CreateAttachmentRequest.Kind.video_note
        AttachmentKind.Video -> CreateAttachmentRequest.Kind.video
        AttachmentKind.File -> CreateAttachmentRequest.Kind.file
        else -> CreateAttachmentRequest.Kind.voice
    }

    private suspend fun putMedia(
        prepared: CreateAttachmentResponse,
        file: RecordedMedia,
        onProgress: (Float) -> Unit,
    ): ApiResult<String> {
        // Превью заливается отдельным PUT; его сбой прерывает загрузку.
        val preview = file.preview
        val previewUrl = prepared.previewUploadUrl
        // The preview is sent only when the local preview and the server's previewUploadUrl both
        // exist. If the server gives no URL, the preview is skipped without an error, even though
        // hasPreview was true. This PUT gets no onProgress, so progress reflects only the main
        // file.
        val previewResult = if (preview != null && previewUrl != null) {
            uploader.put(previewUrl, prepared.previewUploadHeaders ?: emptyMap(), preview)
        } else {
            ApiResult.Success(Unit)
        }
        if (previewResult is ApiResult.Failure) return previewResult

        // This check runs only after the preview PUT, so a missing uploadUrl can follow a preview
        // that was already sent.
        val uploadUrl = prepared.uploadUrl ?: return ApiResult.Failure(ApiError.Unexpected(0))
        val uploaded = uploader.put(uploadUrl, prepared.uploadHeaders ?: emptyMap(), file.bytes, onProgress)
        return when (uploaded) {
            is ApiResult.Success -> ApiResult.Success(prepared.attachmentId)
            is ApiResult.Failure -> uploaded
        }
    }

    /**
     * Вложение из локального файла (видео, документ); сам файл заливается
     * по пути, см. [putFile].
     */
    suspend fun upload(
        eventId: String,
        kind: AttachmentKind,
        file: LocalFile,
        onProgress: (Float) -> Unit,
    ): ApiResult<String> {
        // The size comes from file.sizeBytes, not from reading the file. durationMs may be null
        // and then stays null, while 0 is raised to 1. Width and height are passed on as they are.
        val bestPreview = file.preview
        val result = when (val response = api.execute(true) {
            method = HttpMethod.Post
            url("/v1/attachments")
            setBody(
                CreateAttachmentRequest(
                    eventId = eventId,
                    kind = kind.toRequest(),
                    fileName = file.fileName,
                    mimeType = file.mime,
                    sizeBytes = file.sizeBytes,
                    width = file.width,
                    height = file.height,
                    durationMs = file.durationMs?.coerceAtLeast(1),
                    hasPreview = bestPreview != null,
                    previewSizeBytes = bestPreview?.size?.toLong(),
                ),
            )
        }) {
            is ApiResult.Failure -> response
            is ApiResult.Success -> {
                val body = try {
                    response.value.body<CreateAttachmentResponse>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (body != null) ApiResult.Success(body) else ApiResult.Failure(unexpected(response.value))
            }
        }
        if (result is ApiResult.Failure) return result

        // putFile uploads the content from the file's path instead of a byte array.
        return putFile((result as ApiResult.Success).value, file, onProgress)
    }

    /**
     * Локация: загружать нечего, сервер лишь создаёт вложение; `place_name`
     * обрезается до [MAX_PLACE_NAME] символов.
     */
    suspend fun location(
        eventId: String,
        lat: Double,
        lon: Double,
        placeName: String?,
    ): ApiResult<String> {
        // take leaves names of up to MAX_PLACE_NAME characters whole. A 250-character name keeps
        // its first 200, and null is sent as null.
        val result = when (val response = api.execute(true) {
            method = HttpMethod.Post
            url("/v1/attachments")
            setBody(
                CreateAttachmentRequest(
                    eventId = eventId,
                    kind = CreateAttachmentRequest.Kind.location,
                    lat = lat,
                    lon = lon,
                    placeName = placeName?.take(MAX_PLACE_NAME),
                ),
            )
        }) {
            is ApiResult.Failure -> response
            is ApiResult.Success -> {
                val body = try {
                    response.value.body<CreateAttachmentResponse>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (body != null) ApiResult.Success(body) else ApiResult.Failure(unexpected(response.value))
            }
        }
        if (result is ApiResult.Failure) return result

        // There is no upload step here. The id comes straight from the create response, and any
        // upload URLs in that response are ignored.
        return ApiResult.Success((result as ApiResult.Success).value.attachmentId)
    }

    private suspend fun putFile(
        prepared: CreateAttachmentResponse,
        file: LocalFile,
        onProgress: (Float) -> Unit,
    ): ApiResult<String> {
        // Превью отдельным PUT, как в [putMedia].
        val preview = file.preview
        val previewUrl = prepared.previewUploadUrl
        val previewResult = if (preview != null && previewUrl != null) {
            uploader.put(previewUrl, prepared.previewUploadHeaders ?: emptyMap(), preview)
        } else {
            ApiResult.Success(Unit)
        }
        if (previewResult is ApiResult.Failure) return previewResult

        // The same missing-URL rule as in the byte-array path. The check comes after the preview,
        // so a preview may already be stored.
        val uploadUrl = prepared.uploadUrl ?: return ApiResult.Failure(ApiError.Unexpected(0))
        // The file is sent from file.path, with file.sizeBytes given as the length. Unlike the
        // byte-array path, the content is not handed over as an in-memory array.
        val uploaded = uploader.putFile(
            uploadUrl,
            prepared.uploadHeaders ?: emptyMap(),
            file.path,
            file.sizeBytes,
            onProgress,
        )
        return when (uploaded) {
            is ApiResult.Success -> ApiResult.Success(prepared.attachmentId)
            is ApiResult.Failure -> uploaded
        }
    }

    /**
     * Posts the given ids to the album of the event, with eventId placed into the path as given.
     * An empty list is sent as it is.
     */
    suspend fun addToAlbum(eventId: String, attachmentIds: List<String>): ApiResult<Unit> {
        val response = api.execute(true) {
            method = HttpMethod.Post
            url("/v1/events/$eventId/album")
            setBody(AddToAlbumRequest(attachmentIds))
        }
        if (response is ApiResult.Failure) return response

        val httpResponse = (response as ApiResult.Success).value
        val body = try {
            // Reading the body as Unit only checks that it converts. A non-null result means
            // Success(Unit), and a conversion failure becomes an unexpected-response Failure.
            httpResponse.body<Unit>()
        } catch (e: ContentConvertException) {
            null
        } catch (e: NoTransformationFoundException) {
            null
        }
        return if (body != null) ApiResult.Success(body) else ApiResult.Failure(unexpected(httpResponse))
    }

    /**
     * Each call builds a new ChatMediaFiles that shares this uploader and is bound to the caller's
     * scope.
     */
    fun mediaFiles(scope: CoroutineScope): ChatMediaFiles = ChatMediaFiles(uploader, scope)

    /** Скачивает вложение по готовому URL; null — при любой ошибке. */
    suspend fun bytes(url: String): ByteArray? =
        (uploader.download(url) as? ApiResult.Success)?.value

    /**
     * FILE_NAME and MIME are used only by the JPEG overload. MAX_PLACE_NAME is used only by
     * location.
     */
    private companion object {
        const val FILE_NAME = "photo.jpg"
        const val MIME = "image/jpeg"

        /** Предельная длина place_name у локации. */
        const val MAX_PLACE_NAME = 200
    }
}
