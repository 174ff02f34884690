package ru.cyrorio.app.core.network

import io.ktor.client.HttpClient
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.serialization.ContentConvertException
import io.ktor.serialization.kotlinx.json.json
import kotlin.time.Duration.Companion.seconds
import kotlinx.serialization.json.Json
import ru.cyrorio.api.model.Error
import ru.cyrorio.api.model.ErrorCode

/** JSON-конфигурация клиента; лениво-терпимая к новым полям со стороны сервера. */
val ApiJson: Json = Json { ignoreUnknownKeys = true }

/**
 * Connect limit is 10 s and the whole-request limit is 15 s, both in milliseconds for HttpTimeout.
 */
private const val CONNECT_TIMEOUT_MS = 10_000L
private const val REQUEST_TIMEOUT_MS = 15_000L

/** Пауза после неудачного refresh. */
internal val FAILED_REFRESH_PAUSE = 10.seconds

/**
 * Собирает настроенный Ktor-клиент: content-negotiation с kotlinx.serialization,
 * таймауты и базовый URL. Движок передаётся извне.
 */
fun createHttpClient(engine: HttpClientEngine, baseUrl: String): HttpClient = HttpClient(engine) {
    // Не бросаем исключений на не-2xx-ответы.
    expectSuccess = false

    // ApiJson ignores unknown keys, so new server fields do not break decoding.
    install(ContentNegotiation) { json(ApiJson) }

    install(HttpTimeout) {
        requestTimeoutMillis = REQUEST_TIMEOUT_MS
        connectTimeoutMillis = CONNECT_TIMEOUT_MS
    }

    defaultRequest {
        url(baseUrl)
        contentType(ContentType.Application.Json)
    }
}

/**
 * Типобезопасный вызов: выполняет [ApiClient.execute] и декодирует тело в [T] через
 * reified-`body<T>()`. Ошибка выполнения возвращается как есть; тело, которое не
 * удалось разобрать, — [ApiError.Unexpected].
 */
suspend inline fun <reified T : Any> ApiClient.call(
    authorized: Boolean = true,
    noinline configure: HttpRequestBuilder.() -> Unit,
): ApiResult<T> = when (val response = execute(authorized, configure)) {
    is ApiResult.Failure -> response
    is ApiResult.Success -> {
        val raw = response.value
        // Only decode failures are turned into null; any other exception propagates.
        val body: T? = try {
            raw.body<T>()
        } catch (_: ContentConvertException) {
            null
        } catch (_: NoTransformationFoundException) {
            null
        }
        // T is non-null, so null here means decoding failed; the result then keeps only the HTTP
        // status.
        if (body != null) ApiResult.Success(body) else ApiResult.Failure(unexpected(raw))
    }
}

/** Ошибка [ApiError.Unexpected] со статусом ответа. */
fun unexpected(response: HttpResponse): ApiError =
    ApiError.Unexpected(response.status.value)

/**
 * Null unless the body parses as Error with code account_banned; bannedUntil is passed on
 * unchanged.
 */
internal suspend fun banOf(response: HttpResponse): BanNotice? =
    parseServerError(response)
        ?.takeIf { it.code == ErrorCode.account_banned }
        ?.let { BanNotice(it.bannedUntil) }

/** Тело ответа ([Error.error]) как предметная [ApiError.Server], либо `null`. */
suspend fun parseServerError(response: HttpResponse): ApiError.Server? {
    // A body that does not parse, or has no error field, yields null instead of an exception.
    val error = response.decode<Error>()?.error ?: return null
    return ApiError.Server(
        error.code,
        error.message,
        error.field,
        error.retryAfter,
        error.attemptsLeft,
        error.bannedUntil,
    )
}

/**
 * Conversion failures give null, and anything else propagates.
 */
internal suspend inline fun <reified T : Any> HttpResponse.decode(): T? = try {
    body<T>()
} catch (_: ContentConvertException) {
    null
} catch (_: NoTransformationFoundException) {
    null
}
