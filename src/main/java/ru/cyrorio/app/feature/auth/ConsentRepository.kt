/*
 * Sends and reads the user's consent record through ApiClient: accept posts a fixed version with
 * source app, and outdated fetches the stored state and compares its two versions. Both methods
 * build the request inside api.execute and pass an execute Failure through unchanged. A response
 * body that cannot be converted becomes a Failure built by unexpected from that response.
 */
package ru.cyrorio.app.feature.auth

import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.serialization.ContentConvertException

import ru.cyrorio.api.model.AcceptConsentRequest
import ru.cyrorio.api.model.ConsentState
import ru.cyrorio.app.core.network.ApiClient
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.unexpected

/** Принятие текущей версии пользовательского соглашения. */
class ConsentRepository(private val api: ApiClient) {

    /** POST /v1/users/me/consent — фиксирует принятую версию для текущего пользователя. */
    suspend fun accept(accessToken: String? = null): ApiResult<Unit> {
        // The flag given to execute is true exactly when no token is supplied; when a token is
        // given, it is sent as a Bearer Authorization header instead.
        val result = api.execute(accessToken == null) {
            method = HttpMethod.Post
            url("/v1/users/me/consent")
            accessToken?.let { header(HttpHeaders.Authorization, "Bearer $it") }
            setBody(AcceptConsentRequest("2026-11-09", AcceptConsentRequest.Source.app))
        }
        return when (result) {
            is ApiResult.Success -> {
                // Ошибки разбора тела превращаются в Failure, остальные исключения пробрасываются
                val unit = try {
                    // body<Unit> yields a non-null Unit unless conversion throws, so unit is null
                    // only after one of the two caught exceptions.
                    result.value.body<Unit>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (unit != null) ApiResult.Success(unit) else ApiResult.Failure(unexpected(result.value))
            }
            is ApiResult.Failure -> result
        }
    }

    /**
     * GET /v1/users/me/consent — вернуть true, если сохранённое согласие устарело
     * (acceptedVersion != currentVersion), иначе false.
     */
    suspend fun outdated(): ApiResult<Boolean> {
        val result = api.execute(true) {
            method = HttpMethod.Get
            url("/v1/users/me/consent")
        }
        return when (result) {
            is ApiResult.Success -> {
                val state = try {
                    result.value.body<ConsentState>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                } ?: return ApiResult.Failure(unexpected(result.value))
                // For example, equal acceptedVersion and currentVersion give false, and any
                // difference gives true.
                ApiResult.Success(state.acceptedVersion != state.currentVersion)
            }

            is ApiResult.Failure -> result
        }
    }
}
