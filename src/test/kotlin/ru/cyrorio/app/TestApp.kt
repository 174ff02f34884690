package ru.cyrorio.app

import android.os.Looper
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import kotlin.time.Clock
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.todayIn
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.cyrorio.api.model.DraftForm
import ru.cyrorio.api.model.GuestRsvp
import ru.cyrorio.api.model.GuestRsvpRequest
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.IdempotencyKey
import ru.cyrorio.app.core.storage.CacheStore
import ru.cyrorio.app.core.storage.KeystoreTokenStorage
import ru.cyrorio.app.core.storage.NoCache
import ru.cyrorio.app.core.storage.StoredTokens
import ru.cyrorio.app.core.storage.TokenStorage
import ru.cyrorio.app.feature.eventform.EventDraft
import ru.cyrorio.backend.RunningBackend
import ru.cyrorio.backend.startBackend
import ru.cyrorio.backend.wire

/**
 * Test wiring: the backend stand-in started in this JVM with fresh data, and app graphs pointed at
 * it as CyrorioApplication builds them (tokens kept in memory). Close it after the test.
 */
class TestApp : AutoCloseable {
    val backend: RunningBackend = startBackend(0)

    fun graph(tokens: TokenStorage = MemoryTokens(), cache: CacheStore = NoCache) =
        AppGraph(AppConfig(backend.baseUrl, backend.wsBaseUrl, appVersion = "1.0", device = "test"), tokens, cache)

    /** A graph signed in as a new user through the app's own sign-in, with [username] claimed. */
    fun signedIn(
        phone: String,
        username: String,
        name: String = username,
        cache: CacheStore = NoCache,
        tokens: TokenStorage = MemoryTokens(),
    ): AppGraph =
        graph(tokens, cache).also { g ->
            runBlocking {
                check(g.auth.sendCode(phone) is ApiResult.Success)
                check(g.auth.verify(phone, backend.lastCode(phone)!!) is ApiResult.Success)
                check(g.auth.saveProfile(username, name) is ApiResult.Success)
            }
        }

    /**
     * Points the Application's graph at this stand-in through the settings `cyrorio.api.base` and
     * `cyrorio.ws.base`: call it before Robolectric creates the Application (from @BeforeClass).
     */
    fun forApplication() = apply {
        System.setProperty("cyrorio.api.base", backend.baseUrl)
        System.setProperty("cyrorio.ws.base", backend.wsBaseUrl)
    }

    /**
     * Signs in a new user as [signedIn] does and stores the session where the app keeps it, so
     * the app starts signed in as that user; the graph returned acts as the same user.
     */
    fun storedSession(phone: String, username: String, name: String = username): AppGraph {
        val tokens = MemoryTokens()
        return signedIn(phone, username, name, tokens = tokens).also {
            runBlocking { KeystoreTokenStorage(RuntimeEnvironment.getApplication()).save(tokens.read()!!) }
        }
    }

    /** What the bot does outside the app: hands [form] over to the backend; the code of its link. */
    fun botDraft(form: DraftForm): String =
        wire.parseToJsonElement(post("/v1/drafts", wire.encodeToString(DraftForm.serializer(), form)))
            .jsonObject.getValue("code").jsonPrimitive.content

    /** What a guest without the app does on the invite's web page: answers as [name]; the guest token. */
    fun webGuest(inviteToken: String, name: String, status: GuestRsvpRequest.Status): String {
        val answer = post("/v1/invite/$inviteToken/rsvp", wire.encodeToString(GuestRsvpRequest.serializer(), GuestRsvpRequest(name, status)))
        return wire.decodeFromString(GuestRsvp.serializer(), answer).guestToken!!
    }

    private fun post(path: String, json: String): String {
        val request = HttpRequest.newBuilder(URI(backend.baseUrl + path))
            .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(json)).build()
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body()
    }

    override fun close() {
        System.clearProperty("cyrorio.api.base")
        System.clearProperty("cyrorio.ws.base")
        backend.stop()
    }
}

class MemoryTokens : TokenStorage {
    private var tokens: StoredTokens? = null
    override suspend fun read() = tokens
    override suspend fun save(tokens: StoredTokens) { this.tokens = tokens }
    override suspend fun clear() { tokens = null }
}

/** Runs the main looper until [done] holds (view models answer there after network calls on other threads). */
fun awaitMain(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out waiting on the main looper" }
        Thread.sleep(20)
    }
}

/** Creates an event of this user's, tomorrow at 19:00 Moscow time, through the app's event form; its id. */
fun AppGraph.eventTomorrow(title: String): String {
    val zone = TimeZone.of("Europe/Moscow")
    val start = LocalDateTime(Clock.System.todayIn(zone).plus(DatePeriod(days = 1)), LocalTime(19, 0))
    val created = runBlocking { eventForm.create(EventDraft(title = title, start = start, timezone = zone.id), IdempotencyKey.generate()) }
    return (created as ApiResult.Success).value
}
