package ru.cyrorio.app.core.live

import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import ru.cyrorio.app.core.network.ApiClient
import ru.cyrorio.app.core.network.ApiResult

/**
 * /v1/events/{id}/live-activity: регистрация push-токена live activity события
 * через [register] и его снятие через [forget].
 */
class LiveRepository(private val api: ApiClient) {

    // Тело ответа не нужно: успех сводится к Unit, ошибка отдаётся как есть.
    suspend fun register(eventId: String, token: String): ApiResult<Unit> =
        when (val result = api.execute {
            method = HttpMethod.Put
            url("/v1/events/$eventId/live-activity")
            // Sent as a JSON object with the single key push_token; forget uses the same path, so
            // both address one registration.
            setBody(buildJsonObject { put("push_token", JsonPrimitive(token)) })
        }) {
            is ApiResult.Success -> ApiResult.Success(Unit)
            is ApiResult.Failure -> result
        }

    /**
     * Снимает регистрацию live activity события.
     */
    suspend fun forget(eventId: String): ApiResult<Unit> =
        when (val result = api.execute {
            // No body is sent: the event id in the path is enough to identify what to remove.
            method = HttpMethod.Delete
            url("/v1/events/$eventId/live-activity")
        }) {
            is ApiResult.Success -> ApiResult.Success(Unit)
            is ApiResult.Failure -> result
        }
}
