/*
 * Uploads a JPEG avatar through a chain of three calls and deletes it with one call, turning every
 * outcome into an ApiResult. upload asks the API at /v1/users/me/avatar for an upload target,
 * sends the bytes through FileUploader.put to the returned uploadUrl with uploadHeaders, then
 * confirms with the returned objectKey. Each later step runs only after the previous one
 * succeeded. A body that cannot be converted is reported as Failure(unexpected(response)) instead
 * of being thrown.
 */
package ru.cyrorio.app.feature.auth

import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import io.ktor.serialization.ContentConvertException
import ru.cyrorio.api.model.ConfirmAvatarUploadRequest
import ru.cyrorio.api.model.PrepareAvatarRequest
import ru.cyrorio.api.model.PrepareAvatarResponse
import ru.cyrorio.app.core.network.ApiClient
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.FileUploader
import ru.cyrorio.app.core.network.unexpected

/**
 * Загрузка и удаление аватара. Загрузка идёт в три шага: prepare → PUT JPEG-байтов по выданному
 * адресу через [FileUploader] → confirm. Удаление — один вызов API.
 */
class AvatarRepository(
    private val api: ApiClient,
    private val uploader: FileUploader,
) {
    /**
     * Загружает JPEG [jpeg] как аватар. Три шага, каждый проверяется по порядку — на первой неудаче
     * выходим, не пытаясь confirm без успешного PUT-а.
     */
    suspend fun upload(jpeg: ByteArray): ApiResult<Unit> {
        // The declared length is jpeg.size, e.g. 48213 for a 48213-byte array, and that same array
        // is sent in the later PUT, so the declared and sent sizes match.
        val prepareApiResult = api.execute(true) {
            method = HttpMethod.Post
            url("/v1/users/me/avatar")
            setBody(PrepareAvatarRequest(PrepareAvatarRequest.MimeType.imageSlashJpeg, jpeg.size.toLong()))
        }
        // A prepare Failure is returned unchanged, so the caller gets the original error rather
        // than a wrapped one.
        val response: HttpResponse = when (prepareApiResult) {
            is ApiResult.Failure -> return prepareApiResult
            is ApiResult.Success -> prepareApiResult.value
        }
        // Тело, которое не удалось разобрать, считается неожиданным ответом
        val parsed = try {
            // Only these two conversion exceptions are caught, and any other exception propagates
            // out of upload.
            response.body<PrepareAvatarResponse>()
        } catch (e: ContentConvertException) {
            null
        } catch (e: NoTransformationFoundException) {
            null
        }
        // A null here can only come from one of the catch branches, so it means the prepare
        // response was unreadable.
        val prepared = when (parsed) {
            null -> return ApiResult.Failure(unexpected(response))
            else -> parsed
        }

        // prepared.objectKey is kept for the confirm call, and a PUT Failure is returned without
        // contacting the API again.
        return when (
            val putApiResult = uploader.put(
                prepared.uploadUrl,
                prepared.uploadHeaders,
                jpeg,
            )
        ) {
            is ApiResult.Failure -> putApiResult
            is ApiResult.Success -> {
                val confirmApiResult = api.execute(true) {
                    method = HttpMethod.Put
                    url("/v1/users/me/avatar")
                    setBody(ConfirmAvatarUploadRequest(prepared.objectKey))
                }
                when (confirmApiResult) {
                    is ApiResult.Failure -> confirmApiResult
                    is ApiResult.Success -> {
                        val confirmResponse = confirmApiResult.value
                        val confirmBody = try {
                            // Reading the body as Unit only checks that the response converts, and
                            // the resulting Unit becomes the Success payload.
                            confirmResponse.body<Unit>()
                        } catch (e: ContentConvertException) {
                            null
                        } catch (e: NoTransformationFoundException) {
                            null
                        }
                        if (confirmBody != null) ApiResult.Success(confirmBody)
                        else ApiResult.Failure(unexpected(confirmResponse))
                    }
                }
            }
        }
    }

    /** Удаляет аватар у текущего пользователя. */
    suspend fun delete(): ApiResult<Unit> {
        // delete follows the same pattern as confirm: a failed call is returned as is, and a body
        // not convertible to Unit becomes Failure(unexpected(response)).
        val apiResult = api.execute(true) {
            method = HttpMethod.Delete
            url("/v1/users/me/avatar")
        }
        val response: HttpResponse = when (apiResult) {
            is ApiResult.Failure -> return apiResult
            is ApiResult.Success -> apiResult.value
        }
        val body = try {
            response.body<Unit>()
        } catch (e: ContentConvertException) {
            null
        } catch (e: NoTransformationFoundException) {
            null
        }
        return if (body != null) ApiResult.Success(body)
        else ApiResult.Failure(unexpected(response))
    }
}
