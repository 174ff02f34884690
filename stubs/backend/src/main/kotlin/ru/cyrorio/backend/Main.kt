// Stand-in for the app's real backend, which this project doesn't have: a small Ktor server on
// loopback that answers the HTTP + WebSocket API the app calls, keeps all its data in memory and
// speaks JSON through the app's own ru.cyrorio.api.model classes (compiled in from src/main/java).
// Outside services behind the real backend are plain stand-ins here: sign-in codes are printed to
// this server's log, weather is computed from its inputs, geocoding searches the places it holds.
package ru.cyrorio.backend

import io.ktor.http.HttpStatusCode
import io.ktor.serialization.kotlinx.json.json
import io.ktor.server.application.Application
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.plugins.BadRequestException
import io.ktor.server.plugins.contentnegotiation.ContentNegotiation
import io.ktor.server.plugins.statuspages.StatusPages
import io.ktor.server.response.respond
import io.ktor.server.routing.route
import io.ktor.server.routing.routing
import io.ktor.server.websocket.WebSockets
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import ru.cyrorio.api.model.Error
import ru.cyrorio.api.model.ErrorCode
import ru.cyrorio.api.model.ErrorError
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

/** The JSON the app's client reads and writes: unknown keys are ignored, nulls are written out. */
val wire = Json {
    ignoreUnknownKeys = true
    encodeDefaults = true
    explicitNulls = true
}

/** A started stand-in: its [port] on 127.0.0.1, its [baseUrl], and [stop]. */
class RunningBackend internal constructor(
    private val server: EmbeddedServer<*, *>,
    val port: Int,
) {
    val baseUrl: String get() = "http://127.0.0.1:$port"
    val wsBaseUrl: String get() = "ws://127.0.0.1:$port"

    /** The last sign-in code sent to [phone], as printed to the log. */
    fun lastCode(phone: String): String? = tx { Store.codes[phone]?.code }

    fun stop() = server.stop(100, 1000)
}

/**
 * Starts the stand-in on 127.0.0.1:[port] (0 picks a free port) with fresh, empty data.
 * [accessTtl] is how long an access token lives before it answers `token_expired`.
 */
fun startBackend(port: Int = 0, accessTtl: Duration = 15.minutes): RunningBackend {
    Store.reset()
    Store.accessTtl = accessTtl
    val server = embeddedServer(CIO, host = "127.0.0.1", port = port) { backend() }
    server.start(wait = false)
    val actual = runBlocking { server.engine.resolvedConnectors().first().port }
    Store.publicBase = "http://127.0.0.1:$actual"
    log("backend stand-in listening on ${Store.publicBase}")
    return RunningBackend(server, actual)
}

/** Port from `-Dcyrorio.backend.port` or CYRORIO_BACKEND_PORT, default 8080. */
fun main() {
    val port = System.getProperty("cyrorio.backend.port")
        ?: System.getenv("CYRORIO_BACKEND_PORT")
        ?: "8080"
    val ttl = (System.getProperty("cyrorio.backend.access-ttl") ?: System.getenv("CYRORIO_BACKEND_ACCESS_TTL"))
        ?.toLongOrNull()?.seconds ?: 15.minutes
    startBackend(port.toInt(), ttl)
    Thread.currentThread().join()
}

fun log(line: String) = println("[backend] $line")

fun Application.backend() {
    install(ContentNegotiation) { json(wire) }
    install(WebSockets) {
        pingPeriodMillis = 0
        maxFrameSize = Long.MAX_VALUE
    }
    install(StatusPages) {
        exception<ApiFail> { call, e -> call.respond(e.status, e.body()) }
        exception<BadRequestException> { call, e ->
            call.respond(HttpStatusCode.BadRequest, Error(ErrorError(ErrorCode.invalid_body, sentence(ErrorCode.invalid_body))))
        }
        exception<IllegalArgumentException> { call, e ->
            call.respond(HttpStatusCode.BadRequest, Error(ErrorError(ErrorCode.invalid_body, sentence(ErrorCode.invalid_body))))
        }
        exception<Throwable> { call, e ->
            log("internal error: ${e.stackTraceToString()}")
            call.respond(HttpStatusCode.InternalServerError, Error(ErrorError(ErrorCode.`internal`, sentence(ErrorCode.`internal`))))
        }
    }
    routing {
        authRoutes()
        uploadRoutes()
        eventRoutes()
        organizerRoutes()
        chatRoutes()
        listRoutes()
        socialRoutes()
        placeRoutes()
        supportRoutes()
        route("{...}") { handle { fail(HttpStatusCode.NotFound, ErrorCode.route_not_found) } }
    }
}
