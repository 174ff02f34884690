package ru.cyrorio.app.core.network

import io.ktor.client.HttpClient
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import io.ktor.serialization.ContentConvertException

import java.io.IOException

import kotlin.time.TimeSource

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import ru.cyrorio.api.model.ErrorCode
import ru.cyrorio.api.model.RefreshTokensRequest
import ru.cyrorio.api.model.Tokens
import ru.cyrorio.app.core.storage.StoredTokens
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import kotlin.time.Duration.Companion.seconds
import kotlinx.serialization.json.Json
import ru.cyrorio.api.model.Error

/**
 * Executes authorized calls against the Cyrorio API and owns the rotate-and-retry behaviour.
 *
 * `token_expired` is the one `401` this client gets past by refreshing its tokens. Every other `401`
 * is terminal and ends the session.
 *
 * At most **one** extra attempt is made. A request that still gets a `401` after rotation ends the
 * session.
 *
 * A permanently rejected refresh (`401` or `403` from the refresh endpoint) ends the session and wipes
 * the credentials. A transient one does not: another error status or a network failure leaves the
 * stored tokens in place. After a network failure the client pauses its next refresh attempts, which
 * it reports as a network error while the pause is active.
 */
class ApiClient internal constructor(
    private val http: HttpClient,
    private val session: SessionManager,
    private val time: TimeSource = TimeSource.Monotonic,
) {

    // Serializes token refreshes.
    private val refreshMutex = Mutex()
    private val pause = RefreshPause(time)

    /**
     * Sends the request described by [configure], attaching the access token when [authorized], and
     * refreshes and retries once if that token turns out to be expired. Non-2xx responses are parsed
     * into [ApiError]; any of them, as well as an `IOException`, arrives as [ApiResult.Failure].
     * Other thrown failures propagate.
     */
    suspend fun execute(
        authorized: Boolean = true,
        configure: HttpRequestBuilder.() -> Unit,
    ): ApiResult<HttpResponse> = try {
        // Unauthorized calls never refresh; a 401 there is just a parsed Failure.
        if (authorized) executeAuthorized(configure) else toResult(send(accessToken = null, configure))
    } catch (e: IOException) {
        // This covers the first send and the retry. The refresh exchange catches its own
        // IOException so that it can arm the pause.
        ApiResult.Failure(ApiError.Network)
    }

    /**
     * The current signed-in session, or `null` when signed out.
     */
    internal suspend fun currentSession(): CurrentSession? = session.current()

    /**
     * Refreshes the tokens behind [staleAccess] and returns the current access token. If the stored
     * access token already differs from [staleAccess], that one is returned without a new exchange.
     * A rejected refresh ends the session.
     */
    suspend fun refreshExpired(staleAccess: String): ApiResult<String> = try {
        // No epoch is given here, so only the stale-token and pause checks guard the exchange.
        when (val outcome = refresh(staleAccess)) {
            is Refresh.Done -> ApiResult.Success(outcome.access)
            is Refresh.Rejected -> sessionExpired(staleAccess, outcome.ban)
            is Refresh.Temporary -> ApiResult.Failure(outcome.error)
        }
    } catch (e: IOException) {
        ApiResult.Failure(ApiError.Network)
    }

    /**
     * Signs out the session that [access] belongs to.
     */
    suspend fun endSession(access: String) {
        sessionExpired<Unit>(access)
    }

    private suspend fun executeAuthorized(
        configure: HttpRequestBuilder.() -> Unit,
    ): ApiResult<HttpResponse> {
        // With no stored session, nothing is sent and the caller gets SessionExpired.
        val current = session.current() ?: return sessionExpired()
        val tokens = current.tokens
        val first = send(tokens.access, configure)
        if (first.status == HttpStatusCode.Unauthorized) {
            // Only an expired access token is rotatable; any other 401 ends the session.
            return if (parseServerError(first)?.code == ErrorCode.token_expired) {
                // The epoch is passed so that the refresh is refused if the session changed in
                // between.
                retryAfterRefresh(tokens.access, current.epoch, configure)
            } else {
                sessionExpired(tokens.access)
            }
        }

        val result = toResult(first)
        val server = (result as? ApiResult.Failure)?.error as? ApiError.Server
        // A banned account is signed out, but the caller still receives the server's answer.
        if (server != null && server.code == ErrorCode.account_banned) {
            session.signOut(ifAccess = tokens.access, banned = BanNotice(server.bannedUntil))
        }
        return result
    }

    /**
     * Refreshes the expired [staleAccess] and resends the request exactly once with the new access token.
     */
    private suspend fun retryAfterRefresh(
        staleAccess: String,
        epoch: Long,
        configure: HttpRequestBuilder.() -> Unit,
    ): ApiResult<HttpResponse> = when (val outcome = refresh(staleAccess, epoch)) {
        is Refresh.Rejected -> sessionExpired(staleAccess, outcome.ban)

        is Refresh.Temporary -> ApiResult.Failure(outcome.error)

        is Refresh.Done -> {
            val retried = send(outcome.access, configure)
            // A 401 after rotation is terminal; no second refresh is tried, so one request is sent
            // at most twice.
            if (retried.status == HttpStatusCode.Unauthorized) sessionExpired(outcome.access)
            else toResult(retried)
        }
    }

    /**
     * Rotates the stored pair under one lock, skipping the exchange if the current pair has already
     * rotated away from [staleAccess], or if [epoch] no longer matches the session.
     *
     * A network failure arms [pause] for the stored refresh token before returning. Any answer from the
     * refresh endpoint clears it.
     */
    private suspend fun refresh(staleAccess: String, epoch: Long? = null): Refresh {
        refreshMutex.withLock {
            val current = session.current() ?: return Refresh.Rejected()
            // A changed epoch means the session was replaced after the first request went out, so
            // its stale token must not drive a refresh of the new session's pair; the retry is
            // dropped as a transient failure.
            if (epoch != null && current.epoch != epoch) return Refresh.Temporary(ApiError.Network)
            val refreshing = current.tokens
            // Another caller rotated the pair while this one waited for the lock, so its access
            // token is reused instead of spending the refresh token a second time.
            if (refreshing.access != staleAccess) return Refresh.Done(refreshing.access)
            // While the pause holds for this refresh token, no exchange is attempted and the
            // caller sees a network error, with the stored tokens kept.
            if (pause.active(refreshing.refresh)) return Refresh.Temporary(ApiError.Network)

            // The refresh request carries no bearer token.
            val response = try {
                val exchange = HttpRequestBuilder().apply {
                    method = HttpMethod.Post
                    url("/v1/auth/refresh")
                    setBody(RefreshTokensRequest(refreshToken = refreshing.refresh))
                }
                http.prepareRequest(exchange).execute()
            } catch (e: IOException) {
                // The pause is keyed to the refresh token that failed to go through.
                pause.failed(refreshing.refresh)
                return Refresh.Temporary(ApiError.Network)
            }
            // Any HTTP answer, even an error status, proves the endpoint is reachable, so the
            // pause is lifted before the status is judged.
            pause.clear()

            if (!response.status.isSuccess()) {
                // Only 401 and 403 reject the refresh token for good; any other status, such as a
                // 5xx, keeps the stored pair for a later attempt.
                val permanent = response.status == HttpStatusCode.Unauthorized ||
                    response.status == HttpStatusCode.Forbidden
                if (!permanent) return Refresh.Temporary(parseServerError(response) ?: unexpected(response))
                return Refresh.Rejected(banOf(response))
            }
            val tokens = try {
                // A body that cannot be decoded counts as no token pair.
                response.body<Tokens>()
            } catch (e: ContentConvertException) {
                null
            } catch (e: NoTransformationFoundException) {
                null
            }
            // A response that is not a token pair leaves the stored session intact.
            if (tokens == null) return Refresh.Temporary(unexpected(response))
            val rotated = StoredTokens(access = tokens.accessToken, refresh = tokens.refreshToken)
            // The rotation is made against the pair that was exchanged. When it reports false, the
            // new pair is not handed out and the caller gets a transient error, not a sign-out.
            val saved = session.rotate(old = refreshing, tokens = rotated)
            return if (saved) Refresh.Done(rotated.access) else Refresh.Temporary(ApiError.Network)
        }
    }

    /**
     * Sends the request through the [http] client, with a bearer token only when [accessToken] is
     * non-null.
     */
    private suspend fun send(
        accessToken: String?,
        configure: HttpRequestBuilder.() -> Unit,
    ): HttpResponse = http.prepareRequest {
        configure()
        accessToken?.let { bearerAuth(it) }
    }.execute()

    /** Wipes the session and yields the terminal [ApiError.SessionExpired], optionally with a ban notice. */
    private suspend fun <T> sessionExpired(
        access: String? = null,
        ban: BanNotice? = null,
    ): ApiResult<T> {
        session.signOut(ifAccess = access, banned = ban)
        return ApiResult.Failure(ApiError.SessionExpired)
    }

    /** Maps a 2xx response to [ApiResult.Success] and anything else to the parsed server error. */
    private suspend fun toResult(response: HttpResponse): ApiResult<HttpResponse> =
        if (response.status.isSuccess()) {
            ApiResult.Success(response)
        } else {
            ApiResult.Failure(parseServerError(response) ?: unexpected(response))
        }

    /**
     * Done carries the access token to use, Rejected ends the session, and Temporary leaves the
     * stored tokens untouched.
     */
    private sealed interface Refresh {
        data class Done(val access: String) : Refresh
        data class Rejected(val ban: BanNotice? = null) : Refresh
        data class Temporary(val error: ApiError) : Refresh
    }
}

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
