/*
 * Checks how ChatSocket reacts to each way a connection ends, using a fake transport whose
 * connections end at once with preset close codes or whose handshake fails, and a Random whose
 * bits are always zero. Each run ends in a Closed state whose reason follows the code: 4403, 4404
 * and 4001 end the chat, 4003 refreshes the token and reconnects, and other codes reconnect after
 * a pause. When the handshake fails, the probe's answer decides the reason.
 */
package ru.cyrorio.app.core.ws

import io.ktor.http.HttpStatusCode
import java.io.IOException
import kotlin.random.Random
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import ru.cyrorio.api.model.ErrorCode
import ru.cyrorio.app.core.network.ApiError
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.MemoryTokens
import ru.cyrorio.app.core.network.REFRESH
import ru.cyrorio.app.core.network.ROTATED
import ru.cyrorio.app.core.network.SessionManager
import ru.cyrorio.app.core.network.apiOver
import ru.cyrorio.app.core.network.json
import ru.cyrorio.app.core.storage.StoredTokens

/** What the chat socket does after each way a connection ends. */
class ChatSocketTest {
    private val storage = MemoryTokens(StoredTokens("a1", "r1"))
    /**
     * No onSignOut callback; the 4001 case is checked through storage instead.
     */
    private val session = SessionManager(storage)
    /**
     * Only the refresh path succeeds; any other API call gets a 404.
     */
    private val api = apiOver(session) { request ->
        if (request.url.encodedPath == REFRESH) json(ROTATED) else json("{}", HttpStatusCode.NotFound)
    }

    /** Hands out connections that end at once, each with the next close code (or fail the handshake). */
    private inner class Closings(vararg val ends: Any) : WsTransport {
        /**
         * The access token given to each connect, in order; its size also picks the next entry of
         * ends.
         */
        val tokens = mutableListOf<String>()
        override suspend fun connect(url: String, accessToken: String): WsConnection {
            // Read before the token is recorded, so the first connect uses ends[0].
            val end = ends[tokens.size]
            tokens += accessToken
            // An IOException entry makes the handshake itself fail.
            if (end is IOException) throw end
            return object : WsConnection {
                override val incoming = emptyFlow<String>()
                override suspend fun send(text: String) {}
                override suspend fun close() {}
                /**
                 * Any entry that is not an IOException is a close code.
                 */
                override suspend fun closeCode() = end as Int
            }
        }
    }

    private fun socket(transport: WsTransport, probe: ApiResult<Unit> = ApiResult.Success(Unit)) =
        ChatSocket(transport, api, "ws://api.test/chat", { probe }, random = object : Random() {
            // Every draw returns zero bits, so any random value the socket takes is fixed.
            override fun nextBits(bitCount: Int) = 0
        })

    /**
     * Blocks until run returns, then reports the state the socket ended in.
     */
    private fun runOver(transport: WsTransport, probe: ApiResult<Unit> = ApiResult.Success(Unit)): SocketState =
        socket(transport, probe).let { runBlocking { it.run(onOnline = {}, onFrame = {}) }; it.state.value }

    @Test
    fun closeCodesThatEndTheChat() {
        assertEquals(SocketState.Closed(CloseReason.NotMember), runOver(Closings(4403)))
        assertEquals(SocketState.Closed(CloseReason.Deleted), runOver(Closings(4404)))
        assertEquals(SocketState.Closed(CloseReason.SignedOut), runOver(Closings(4001)))
        // The 4001 case also cleared the stored tokens.
        assertEquals(null, storage.tokens)
    }

    @Test
    fun expiredTokenIsRefreshedAndTheSocketReconnects() {
        val transport = Closings(4003, 4403)
        assertEquals(SocketState.Closed(CloseReason.NotMember), runOver(transport))
        // The reconnect after 4003 used a2 from ROTATED.
        assertEquals(listOf("a1", "a2"), transport.tokens)
    }

    @Test
    fun otherCodesReconnectAfterAPause() {
        val transport = Closings(1011, 4404)
        assertEquals(SocketState.Closed(CloseReason.Deleted), runOver(transport))
        // After 1011 the same token a1 is used again, with no refresh.
        assertEquals(listOf("a1", "a1"), transport.tokens)
    }

    @Test
    fun failedHandshakeAsksTheProbe() {
        val gone = ApiResult.Failure(ApiError.Server(ErrorCode.event_not_found, "m", null))
        // event_not_found from the probe gives NotFound.
        assertEquals(SocketState.Closed(CloseReason.NotFound), runOver(Closings(IOException("refused")), gone))
    }
}
