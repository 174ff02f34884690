package ru.cyrorio.app

import android.os.Looper
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.storage.CacheStore
import ru.cyrorio.app.core.storage.NoCache
import ru.cyrorio.app.core.storage.StoredTokens
import ru.cyrorio.app.core.storage.TokenStorage
import ru.cyrorio.backend.RunningBackend
import ru.cyrorio.backend.startBackend

/**
 * Test wiring: the backend stand-in started in this JVM with fresh data, and app graphs pointed at
 * it as CyrorioApplication builds them (tokens kept in memory). Close it after the test.
 */
class TestApp : AutoCloseable {
    val backend: RunningBackend = startBackend(0)

    fun graph(tokens: TokenStorage = MemoryTokens(), cache: CacheStore = NoCache) =
        AppGraph(AppConfig(backend.baseUrl, backend.wsBaseUrl, appVersion = "1.0", device = "test"), tokens, cache)

    /** A graph signed in as a new user through the app's own sign-in, with [username] claimed. */
    fun signedIn(phone: String, username: String, name: String = username, cache: CacheStore = NoCache): AppGraph = graph(cache = cache).also { g ->
        runBlocking {
            check(g.auth.sendCode(phone) is ApiResult.Success)
            check(g.auth.verify(phone, backend.lastCode(phone)!!) is ApiResult.Success)
            check(g.auth.saveProfile(username, name) is ApiResult.Success)
        }
    }

    override fun close() = backend.stop()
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
