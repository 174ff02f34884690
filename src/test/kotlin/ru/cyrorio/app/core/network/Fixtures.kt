/*
 * In-memory token storage, a factory that builds the app's real client configuration over a
 * MockEngine handler, and builders for JSON responses, error bodies, the refresh path and a
 * rotated-token answer that the network tests share.
 */
package ru.cyrorio.app.core.network

import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.MockRequestHandleScope
import io.ktor.client.engine.mock.MockRequestHandler
import io.ktor.client.engine.mock.respond
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import ru.cyrorio.app.core.storage.StoredTokens
import ru.cyrorio.app.core.storage.TokenStorage

/** Tokens held in memory, in place of the keystore. */
class MemoryTokens(var tokens: StoredTokens?) : TokenStorage {
    override suspend fun read() = tokens
    /**
     * save replaces the pair and clear sets it to null; tests read tokens afterwards to check what
     * the session manager did.
     */
    override suspend fun save(tokens: StoredTokens) { this.tokens = tokens }
    override suspend fun clear() { tokens = null }
}

/** The app's own client configuration over Ktor's mock engine. */
fun apiOver(session: SessionManager, handler: MockRequestHandler) =
    ApiClient(createHttpClient(MockEngine(handler), "http://api.test/"), session)

/**
 * Sends the body with a JSON content type so the client decodes it; the status defaults to 200.
 */
fun MockRequestHandleScope.json(body: String, status: HttpStatusCode = HttpStatusCode.OK) =
    respond(body, status, headersOf(HttpHeaders.ContentType, "application/json"))

/**
 * extra is inserted raw after the message field, so it must start with a comma; errorBody("x")
 * gives {"error":{"code":"x","message":"m"}}.
 */
fun errorBody(code: String, extra: String = "") = """{"error":{"code":"$code","message":"m"$extra}}"""

const val REFRESH = "/v1/auth/refresh"
/**
 * The pair a refresh returns; tests expect storage to hold a2/r2 afterwards.
 */
const val ROTATED = """{"access_token":"a2","refresh_token":"r2"}"""
