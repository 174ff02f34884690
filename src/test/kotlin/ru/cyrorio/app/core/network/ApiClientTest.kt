/*
 * Drives ApiClient over a mock engine to pin down how a call reacts to auth failures; every test
 * shares one MemoryTokens store starting with a1/r1 and one SessionManager whose sign-out callback
 * is counted. A token_expired 401 leads to one refresh and a single retry with the rotated token.
 * Any other 401, or a ban, ends the session and clears storage. A refresh lost to the network
 * keeps the tokens and stops later calls from refreshing again.
 */
package ru.cyrorio.app.core.network

import io.ktor.client.request.url
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import java.io.IOException
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.time.Instant
import kotlinx.coroutines.runBlocking
import ru.cyrorio.api.model.ErrorCode
import ru.cyrorio.app.core.storage.StoredTokens

/** The session rules every repository's call rests on. */
class ApiClientTest {
    /**
     * The starting pair; tests read this field afterwards to see what the client saved or cleared.
     */
    private val storage = MemoryTokens(StoredTokens("a1", "r1"))
    /**
     * Counts onSignOut calls, so a test can tell an ended session from a plain failed call.
     */
    private var signedOut = 0
    private val session = SessionManager(storage, onSignOut = { signedOut++ })
    /**
     * Requests in the order the mock handler saw them, compared to the expected sequence.
     */
    private val seen = mutableListOf<String>()

    /**
     * Runs one current-user call to completion, so each assertion sees the finished result.
     */
    private fun me(api: ApiClient) = runBlocking { api.execute { url("/v1/users/me") } }

    @Test
    fun expiredTokenIsRefreshedOnceAndTheCallRetried() {
        val api = apiOver(session) { request ->
            val bearer = request.headers[HttpHeaders.Authorization]
            // Logs the bearer header for normal calls and just "refresh" for the refresh path, so
            // the list shows which token each attempt carried.
            seen += if (request.url.encodedPath == REFRESH) "refresh" else "$bearer"
            when {
                request.url.encodedPath == REFRESH -> json(ROTATED)
                // Only the old token a1 is refused; the retry carries a2 from ROTATED and falls to
                // the else branch, which answers 200.
                bearer == "Bearer a1" -> json(errorBody("token_expired"), HttpStatusCode.Unauthorized)
                else -> json("{}")
            }
        }
        assertIs<ApiResult.Success<*>>(me(api))
        // Exactly three requests: the refused call, one refresh and one retry; a second refresh or
        // retry would lengthen the list.
        assertEquals(listOf("Bearer a1", "refresh", "Bearer a2"), seen)
        // The rotated pair from ROTATED was written back to storage.
        assertEquals(StoredTokens("a2", "r2"), storage.tokens)
        assertEquals(0, signedOut)
    }

    @Test
    fun anyOtherUnauthorizedEndsTheSession() {
        val api = apiOver(session) { request ->
            seen += request.url.encodedPath
            // invalid_token is not token_expired, so no refresh may follow.
            json(errorBody("invalid_token"), HttpStatusCode.Unauthorized)
        }
        assertEquals(ApiResult.Failure(ApiError.SessionExpired), me(api))
        // Only the original call reached the server.
        assertEquals(listOf("/v1/users/me"), seen)
        assertEquals(null, storage.tokens)
        assertEquals(Session.LoggedOut, session.session.value)
        assertEquals(1, signedOut)
    }

    @Test
    fun bannedAccountIsSignedOutWithTheBan() {
        val until = Instant.parse("2027-01-02T03:04:05Z")
        val api = apiOver(session) {
            // extra appends a banned_until field inside the error object, next to code and
            // message.
            json(errorBody("account_banned", ""","banned_until":"$until""""), HttpStatusCode.Forbidden)
        }
        // The caller still gets the server error with its code, while the session manager
        // separately publishes the ban time.
        val error = assertIs<ApiError.Server>(assertIs<ApiResult.Failure>(me(api)).error)
        assertEquals(ErrorCode.account_banned, error.code)
        assertEquals(BanNotice(until), session.banned.value)
        assertEquals(null, storage.tokens)
    }

    @Test
    fun refreshLostOnTheNetworkPausesFurtherRefreshes() {
        val api = apiOver(session) { request ->
            if (request.url.encodedPath == REFRESH) {
                seen += "refresh"
                // The refresh fails with an IOException, which reaches the caller as
                // ApiError.Network rather than as an expired session.
                throw IOException("offline")
            }
            json(errorBody("token_expired"), HttpStatusCode.Unauthorized)
        }
        assertEquals(ApiResult.Failure(ApiError.Network), me(api))
        // The second call is again refused with token_expired, yet makes no refresh attempt, as
        // the single entry in seen shows.
        assertEquals(ApiResult.Failure(ApiError.Network), me(api))
        assertEquals(listOf("refresh"), seen)
        // Tokens kept and no sign-out: losing the network does not end the session.
        assertEquals(StoredTokens("a1", "r1"), storage.tokens)
        assertEquals(0, signedOut)
    }
}
