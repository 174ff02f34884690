package ru.cyrorio.app.core.ws

import java.io.IOException
import kotlin.random.Random
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeSource
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import ru.cyrorio.api.model.ErrorCode
import ru.cyrorio.app.core.network.ApiClient
import ru.cyrorio.app.core.network.ApiError
import ru.cyrorio.app.core.network.ApiResult

/**
 * Удержание чата по веб-сокету. [run] открывает соединение по токену и
 * переподключается сам, пока жива сессия, с которой начали, каждый раз заново
 * читая токен.
 *
 * Отказы различаются по коду закрытия. Истёкший доступ запускает обновление токена.
 * Если не удалось само рукопожатие, кода нет, и доступ сперва проверяется
 * отдельным запросом.
 */
class ChatSocket(
    private val transport: WsTransport,
    private val api: ApiClient,
    private val url: String,
    private val probe: suspend () -> ApiResult<Unit>,
    private val random: Random = Random.Default,
    private val time: TimeSource = TimeSource.Monotonic,
) {
    private val mutableState = MutableStateFlow<SocketState>(SocketState.Connecting)

    /** Состояние связи для интерфейса. */
    val state: StateFlow<SocketState> = mutableState.asStateFlow()

    private val live = MutableStateFlow<WsConnection?>(null)

    /** Момент последней весточки от сервера: по нему [wake] и [ping] судят о молчании связи. */
    private var heard = time.markNow()

    /**
     * Держит чат, пока жива сессия, с которой начали.
     *
     * [onOnline] вызывается после каждого подключения до начала приёма, [onFrame] —
     * на каждый разобранный кадр, кроме pong.
     */
    suspend fun run(
        onOnline: suspend () -> Unit,
        onFrame: suspend (WsEnvelope) -> Unit,
    ): Unit {
        // Петля привязана к сессии, с которой начала: сменилась эпоха или сессии
        // нет — чат закрывается как SignedOut.
        val epoch = api.currentSession()?.epoch
        var failures = 0
        while (true) {
            val token = api.currentSession()
                ?.takeIf { epoch != null && it.epoch == epoch }?.tokens?.access
            if (token == null) {
                stop(CloseReason.SignedOut)
                return
            }
            mutableState.value = SocketState.Connecting
            val outcome = connectOnce(token, onOnline, onFrame)
            // Продержавшееся соединение сбрасывает счётчик сбоев, кроме закрытия
            // за перебор соединений.
            failures = if (outcome.wasOnline && outcome.code != CODE_TOO_MANY) 1 else failures + 1
            // A failed handshake carries no close code, so access is checked through probe
            // instead.
            when (val next = if (outcome.handshakeFailed) checkAccess(token) else decide(outcome.code, token)) {
                is Next.Stop -> {
                    stop(next.reason)
                    return
                }
                // Offline is set only before a pause. Next.Now goes straight back to Connecting.
                Next.Later -> {
                    mutableState.value = SocketState.Offline
                    delay(backoffMs(failures))
                }
                // Без паузы: токен уже обновлён.
                Next.Now -> Unit
            }
        }
    }

    /**
     * Шлёт кадр по текущей связи. Возвращает false, если связи нет или отправка
     * сорвалась.
     */
    suspend fun send(frame: WsEnvelope): Boolean {
        val connection = live.value ?: return false
        return try {
            connection.send(wsJson.encodeToString(frame))
            true
        } catch (_: IOException) {
            false
        }
    }

    /**
     * Одна попытка: рукопожатие, чтение до закрытия, исход с кодом закрытия и
     * признаком того, что связь продержалась.
     */
    private suspend fun connectOnce(
        token: String,
        onOnline: suspend () -> Unit,
        onFrame: suspend (WsEnvelope) -> Unit,
    ): Outcome {
        val connection = try {
            transport.connect(url, token)
        } catch (_: IOException) {
            // Рукопожатие не удалось: закрывать нечего, кода закрытия нет.
            return Outcome(code = null, wasOnline = false, handshakeFailed = true)
        }
        live.value = connection
        mutableState.value = SocketState.Online
        val since = time.markNow()
        // Reset on every connection so silence from an earlier connection cannot make ping close
        // this one at once.
        heard = since
        return try {
            val code = try {
                coroutineScope {
                    val keeper = launch { ping(connection) }
                    onOnline()
                    connection.incoming.collect {
                        // Молчание мерится по сырой весточке, до разбора: чужой кадр
                        // тоже значит, что канал жив.
                        heard = time.markNow()
                        val frame = parse(it) ?: return@collect
                        if (frame.type != PONG) {
                            onFrame(frame)
                        }
                    }
                    // Приём кончился — пинг больше не нужен.
                    keeper.cancel()
                }
                connection.closeCode()
            } catch (_: IOException) {
                // Обрыв во время чтения: кода закрытия нет.
                null
            }
            // Uptime is measured from the end of the handshake to the end of reading. A connection
            // that lived 10 s or more counts as stable.
            Outcome(code, wasOnline = since.elapsedNow() >= STABLE)
        } finally {
            // Cleared before close so that send returns false and does not write to a dying
            // connection.
            live.value = null
            // Runs even when run is cancelled, so the connection is always closed.
            withContext(NonCancellable) { runCatching { connection.close() } }
        }
    }

    /** После сна закрывает связь, молчавшую дольше [WAKE_SILENCE]; живую не трогает. */
    suspend fun wake() {
        val connection = live.value ?: return
        if (heard.elapsedNow() <= WAKE_SILENCE) return
        // Closing ends the read loop in connectOnce, and run then decides what to do from the
        // outcome.
        runCatching { connection.close() }
    }

    /**
     * Keepalive и сторож: каждые [PING_INTERVAL_MS] шлёт ping, а если сервер молчит
     * дольше [SILENCE_LIMIT], закрывает связь.
     */
    private suspend fun ping(connection: WsConnection) {
        val frame = wsJson.encodeToString(WsEnvelope(PING))
        // The first ping goes out only after a full interval.
        delay(PING_INTERVAL_MS)
        // Checked only once per interval, so the close can come up to 30 s after the 75 s limit.
        // 75 s lets two pings go unanswered.
        while (heard.elapsedNow() <= SILENCE_LIMIT) {
            try {
                connection.send(frame)
            } catch (_: IOException) {
                // A failed send only stops the pinger. The read side sees the broken connection
                // itself.
                return
            }
            delay(PING_INTERVAL_MS)
        }
        runCatching { connection.close() }
    }

    /** Решает по коду закрытия, что делать дальше. */
    private suspend fun decide(code: Int?, token: String): Next {
        when (code) {
            CODE_TOKEN_EXPIRED -> {
                return when (val result = api.refreshExpired(token)) {
                    is ApiResult.Success -> Next.Now
                    is ApiResult.Failure -> when (result.error) {
                        ApiError.SessionExpired -> Next.Stop(CloseReason.SignedOut)
                        else -> Next.Later
                    }
                }
            }
            CODE_UNAUTHORIZED -> {
                // Если сессия уже сменила токен — переподключаемся с новым, иначе выходим.
                api.endSession(token)
                // The check looks only at the token, not the epoch. A token from another epoch
                // still leads to Now, and the next pass of run then stops as SignedOut.
                val stillActive = api.currentSession()?.tokens?.access?.takeIf { it != token }
                return if (stillActive != null) Next.Now else Next.Stop(CloseReason.SignedOut)
            }
            CODE_NOT_MEMBER -> return Next.Stop(CloseReason.NotMember)
            CODE_NOT_FOUND -> return Next.Stop(CloseReason.Deleted)
            else -> return Next.Later
        }
    }

    /**
     * Рукопожатие сорвалось: проверяем доступ через [probe] и по ответу решаем,
     * что дальше.
     */
    private suspend fun checkAccess(token: String): Next {
        return when (val failure = (probe() as? ApiResult.Failure)?.error) {
            // The probe succeeded, so access is fine and the failure is treated as transient.
            null -> Next.Later
            ApiError.SessionExpired -> Next.Stop(CloseReason.SignedOut)
            is ApiError.Server -> when (failure.code) {
                ErrorCode.event_not_found -> Next.Stop(CloseReason.NotFound)
                ErrorCode.not_member -> Next.Stop(CloseReason.NotMember)
                ErrorCode.account_banned -> {
                    api.endSession(token)
                    Next.Stop(CloseReason.SignedOut)
                }
                else -> Next.Later
            }
            else -> Next.Later
        }
    }

    /** Экспоненциальная пауза с джиттером: от половины до полной величины. */
    private fun backoffMs(failures: Int): Long {
        // With 6 failures or more the shift is capped: 1000 shl 5 = 32000, which is cut to 30000,
        // giving a pause of 15000–30000 ms.
        val doublings = (failures - 1).coerceIn(0, MAX_DOUBLINGS)
        val grown = (BASE_DELAY_MS shl doublings).coerceAtMost(MAX_DELAY_MS)
        val half = grown / 2
        // nextLong(half + 1) yields 0..half, so the result lies in half..grown inclusive.
        return half + random.nextLong(half + 1)
    }

    /** Конечное состояние: после него [run] возвращается. */
    private fun stop(reason: CloseReason) {
        mutableState.value = SocketState.Closed(reason)
    }

    /** Кадр, которого не разобрали, молча пропускается. */
    private fun parse(text: String): WsEnvelope? =
        try {
            wsJson.decodeFromString<WsEnvelope>(text)
        } catch (_: IllegalArgumentException) {
            null
        }

    private sealed interface Next {
        /** Переподключение после паузы. */
        data object Later : Next

        /** Переподключение сразу. */
        data object Now : Next

        data class Stop(val reason: CloseReason) : Next
    }

    /**
     * wasOnline means the connection lasted at least STABLE, not merely that the handshake
     * succeeded.
     */
    private data class Outcome(
        /** Код закрытия, если он был получен. */
        val code: Int?,
        val wasOnline: Boolean,
        /** Рукопожатие не состоялось. */
        val handshakeFailed: Boolean = false,
    )

    private companion object {
        const val CODE_UNAUTHORIZED = 4001
        const val CODE_NOT_MEMBER = 4403
        const val CODE_NOT_FOUND = 4404
        const val CODE_TOKEN_EXPIRED = 4003
        const val CODE_TOO_MANY = 4429

        const val PING = "ping"
        const val PONG = "pong"

        const val BASE_DELAY_MS = 1_000L
        const val MAX_DELAY_MS = 30_000L
        const val PING_INTERVAL_MS = 30_000L

        /** Молчание сервера, после которого [ping] закрывает связь. */
        val SILENCE_LIMIT = 75.seconds

        /** Молчание, после которого [wake] закрывает связь. */
        val WAKE_SILENCE = 35.seconds

        /** Сколько должна продержаться связь, чтобы счётчик сбоев сбросился. */
        val STABLE = 10.seconds

        const val MAX_DOUBLINGS = 5
    }
}
