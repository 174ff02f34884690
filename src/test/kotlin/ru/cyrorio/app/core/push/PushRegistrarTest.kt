/*
 * Checks PushRegistrar over the mock client; the handler logs each request as method, path, bearer
 * header and text body, and answers every call with device id d1. A token handed over before
 * sign-in is held back, sent as POST /v1/devices once restore signs the session in, and unregister
 * then deletes the device by the id from that answer.
 */
package ru.cyrorio.app.core.push

import io.ktor.http.HttpHeaders
import io.ktor.http.content.TextContent
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import ru.cyrorio.app.core.network.MemoryTokens
import ru.cyrorio.app.core.network.SessionManager
import ru.cyrorio.app.core.network.apiOver
import ru.cyrorio.app.core.network.json
import ru.cyrorio.app.core.storage.StoredTokens

/** The device's push token reaches the backend only while signed in, and leaves on sign-out. */
class PushRegistrarTest {
    /**
     * Written from the client's coroutines and read from the test thread, so each access is
     * synchronized.
     */
    private val seen = mutableListOf<String>()
    private val session = SessionManager(MemoryTokens(StoredTokens("a1", "r1")))
    private val registrar = PushRegistrar(apiOver(session) { request ->
        val body = (request.body as? TextContent)?.text.orEmpty()
        synchronized(seen) { seen += "${request.method.value} ${request.url.encodedPath} ${request.headers[HttpHeaders.Authorization]} $body" }
        json("""{"device_id":"d1"}""")
    }, session, "1.0")

    /**
     * Polls every 10 ms, for up to 5 s, until count requests are logged; otherwise the timeout
     * fails the test.
     */
    private fun awaitSeen(count: Int) = runBlocking { withTimeout(5_000) { while (synchronized(seen) { seen.size } < count) delay(10) } }

    @Test
    fun tokenIsRegisteredWhileSignedInAndRemovedOnSignOut() {
        registrar.onToken(PushChannel.Fcm, "t1")
        // Before restore there is no signed-in session, so after this pause nothing has been sent.
        runBlocking { delay(100) }
        assertEquals(emptyList(), seen)

        runBlocking { session.restore() }
        awaitSeen(1)
        // The body carries the platform as "fcm" and the app version passed to the constructor.
        assertEquals("""POST /v1/devices Bearer a1 {"push_token":"t1","platform":"fcm","app_version":"1.0"}""", seen[0])

        // unregister does nothing until the registration's answer (the device id) has landed.
        runBlocking { withTimeout(5_000) { while (synchronized(seen) { seen.size } < 2) { registrar.unregister("a1"); delay(10) } } }
        // DELETE has no text body, so the logged line ends with a space and an empty body.
        assertEquals("DELETE /v1/devices/d1 Bearer a1 ", seen[1])
    }
}
