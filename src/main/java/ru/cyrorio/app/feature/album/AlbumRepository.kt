/*
 * Talks to the album endpoints over the shared ApiClient and returns every outcome as an
 * ApiResult. Listing walks cursor pages through albumPage and maps each AlbumItem to an
 * AlbumPhoto. Uploading runs prepare, then a raw PUT through FileUploader, then links the
 * attachment to the album, and it stops at the first failure. Each JSON call has the same shape:
 * execute the request, return transport or status failures unchanged, then decode the body and
 * turn a decode exception into an unexpected failure for that response.
 */
package ru.cyrorio.app.feature.album

import ru.cyrorio.api.model.AlbumItem
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.serialization.ContentConvertException
import ru.cyrorio.api.model.AddToAlbumRequest
import ru.cyrorio.api.model.CreateAttachmentRequest
import ru.cyrorio.api.model.CreateAttachmentResponse
import ru.cyrorio.api.model.ListAlbum200Response
import ru.cyrorio.app.core.network.ApiClient
import ru.cyrorio.app.core.network.ApiError
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.FileUploader
import ru.cyrorio.app.core.network.unexpected

/** DTO `AlbumItem` → карточка: `previewUrl` — готовое превью, иначе сам url. */
private fun AlbumItem.toPhoto() = AlbumPhoto(
    id = id,
    url = url,
    thumbUrl = previewUrl ?: url,
    video = kind == AlbumItem.Kind.video || kind == AlbumItem.Kind.video_note,
    durationMs = durationMs,
    authorId = authorId,
    fromChat = messageId != null,
    createdAt = createdAt,
)

/**
 * Holds no state of its own, so each call builds its own requests and one instance can serve
 * several events.
 */
class AlbumRepository(
  private val api: ApiClient,
  private val uploader: FileUploader,
) {
  /** Весь общий альбом события — постранично. Останавливаемся, когда `nextCursor` пришёл `null`
   * (или упёрлись в [MAX_PAGES]). Ошибка только на первой странице валит весь экран; на следующей
   * отдаём то, что уже успели собрать. */
  suspend fun photos(eventId: String): ApiResult<List<AlbumPhoto>> {
    val collected = mutableListOf<AlbumPhoto>()
    var cursor: String? = null
    var firstError: ApiResult.Failure? = null
    // At most MAX_PAGES requests of PAGE items each, so a listing reads at most 1000 photos.
    repeat(MAX_PAGES) { page ->
      when (val result = albumPage(eventId, cursor)) {
        is ApiResult.Failure -> {
          // Only a page-0 failure is reported; a later failure clears the cursor, so the check
          // below returns the partial list as success.
          if (page == 0) firstError = result
          cursor = null
        }
        is ApiResult.Success ->
          with(result.value) {
            items.forEach { collected += it.toPhoto() }
            cursor = nextCursor
          }
      }
      // Example: page 0 brings 100 items and a cursor, then page 1 fails; firstError stays null
      // and cursor is null, so the result is Success with those 100 photos.
      if (firstError != null || cursor == null) return firstError ?: ApiResult.Success(collected)
    }
    // Reached only when all ten pages returned a cursor; any later photos stay unread.
    return firstError ?: ApiResult.Success(collected)
  }

  private suspend fun albumPage(eventId: String, cursor: String?): ApiResult<ListAlbum200Response> {
    val response = when (
      val result = api.execute(true) {
        method = HttpMethod.Get
        url("/v1/events/$eventId/album")
        parameter("limit", PAGE)
        // The first request sends no cursor; later requests pass the cursor from the previous
        // page.
        cursor?.let { parameter("cursor", it) }
      }
    ) {
      is ApiResult.Failure -> return result
      is ApiResult.Success -> result.value
    }
    // Failures were already returned above, so only a body that cannot be decoded becomes an
    // unexpected failure here.
    return try {
      ApiResult.Success(response.body<ListAlbum200Response>())
    } catch (e: ContentConvertException) {
      ApiResult.Failure(unexpected(response))
    } catch (e: NoTransformationFoundException) {
      ApiResult.Failure(unexpected(response))
    }
  }

  /** Загрузка фото: `POST …/attachments` → `PUT` на `uploadUrl` → ссылка в общий альбом.
   * Возвращаем не готовое фото, а только признак успеха. */
  suspend fun upload(
    eventId: String,
    jpeg: ByteArray,
    onProgress: (Float) -> Unit,
  ): ApiResult<Unit> {
    // If the attachment cannot be declared, no bytes are sent.
    val prepared = when (val result = prepare(eventId, jpeg)) {
      is ApiResult.Failure -> return result
      is ApiResult.Success -> result.value
    }
    return putAndAdd(eventId, prepared, jpeg, onProgress)
  }

  private suspend fun prepare(eventId: String, jpeg: ByteArray): ApiResult<CreateAttachmentResponse> {
    val response = when (
      val result = api.execute(true) {
        method = HttpMethod.Post
        url("/v1/attachments")
        // Declares an image attachment with its size taken from the byte array, while the file
        // name and mime type are fixed.
        setBody(
          CreateAttachmentRequest(
            eventId = eventId,
            kind = CreateAttachmentRequest.Kind.image,
            fileName = FILE_NAME,
            mimeType = MIME,
            sizeBytes = jpeg.size.toLong(),
          ),
        )
      }
    ) {
      is ApiResult.Failure -> return result
      is ApiResult.Success -> result.value
    }
    return try {
      ApiResult.Success(response.body<CreateAttachmentResponse>())
    } catch (e: ContentConvertException) {
      ApiResult.Failure(unexpected(response))
    } catch (e: NoTransformationFoundException) {
      ApiResult.Failure(unexpected(response))
    }
  }

  private suspend fun putAndAdd(
    eventId: String,
    prepared: CreateAttachmentResponse,
    jpeg: ByteArray,
    onProgress: (Float) -> Unit,
  ): ApiResult<Unit> {
    // A missing uploadUrl counts as a failure with status 0; onProgress is reported only by the
    // uploader's put.
    val uploaded = prepared.uploadUrl
      ?.let { uploader.put(it, prepared.uploadHeaders.orEmpty(), jpeg, onProgress) }
      ?: ApiResult.Failure(ApiError.Unexpected(status = 0))
    // The album link is created only after the bytes were put successfully.
    if (uploaded is ApiResult.Failure) return uploaded

    val response = when (
      val result = api.execute(true) {
        method = HttpMethod.Post
        url("/v1/events/$eventId/album")
        // Links exactly the attachment id that prepare returned.
        setBody(AddToAlbumRequest(attachmentIds = listOf(prepared.attachmentId)))
      }
    ) {
      is ApiResult.Failure -> return result
      is ApiResult.Success -> result.value
    }
    return try {
      ApiResult.Success(response.body<Unit>())
    } catch (e: ContentConvertException) {
      ApiResult.Failure(unexpected(response))
    } catch (e: NoTransformationFoundException) {
      ApiResult.Failure(unexpected(response))
    }
  }

  /** Байты по ссылке из записи альбома; `null`, если скачать не удалось. */
  suspend fun bytes(url: String): ByteArray? =
    (uploader.download(url) as? ApiResult.Success)?.value

  suspend fun remove(eventId: String, photoId: String): ApiResult<Unit> {
    val response = when (
      val result = api.execute(true) {
        method = HttpMethod.Delete
        // Deletes one entry by photo id; the response is handled the same way as in the other
        // calls.
        url("/v1/events/$eventId/album/$photoId")
      }
    ) {
      is ApiResult.Failure -> return result
      is ApiResult.Success -> result.value
    }
    return try {
      ApiResult.Success(response.body<Unit>())
    } catch (e: ContentConvertException) {
      ApiResult.Failure(unexpected(response))
    } catch (e: NoTransformationFoundException) {
      ApiResult.Failure(unexpected(response))
    }
  }

  private companion object {
    // Имя и mime создаваемого вложения.
    const val FILE_NAME = "photo.jpg"
    const val MIME = "image/jpeg"
    /**
     * Sent as the limit parameter on each page request.
     */
    const val PAGE = 100
    // Предел числа страниц, чтобы не листать бесконечно.
    const val MAX_PAGES = 10
  }
}
