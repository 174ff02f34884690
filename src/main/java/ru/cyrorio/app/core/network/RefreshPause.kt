package ru.cyrorio.app.core.network

import kotlin.time.TimeMark
import kotlin.time.TimeSource

/**
 * Короткая пауза после последнего СБОЙНОГО `/auth/refresh`.
 *
 * Пока пауза действует, повтор того же refresh-токена считается активным
 * отказом; другой refresh-токен паузой не затрагивается.
 * Успех refresh / повторный логин снимают паузу через [clear].
 *
 * Чистый holder состояния без suspend и без Ktor-типов.
 */
internal class RefreshPause(private val time: TimeSource) {
    private var at: TimeMark? = null
    private var refresh: String? = null

    /** Зафиксировать СБОЙНЫЙ refresh с [refresh] (для паузы). */
    fun failed(refresh: String) {
        // A new failure replaces the earlier token and restarts the pause window.
        this.refresh = refresh
        at = time.markNow()
    }

    /** Снять паузу: успешный refresh либо повторный логин сделали прежний отказ неактуальным. */
    fun clear() {
        // The time mark can stay, because active never matches a null token, so this alone ends
        // the pause.
        refresh = null
    }

    /** Действует ли ещё пауза для [refresh]. */
    fun active(refresh: String): Boolean {
        val failedAt = at ?: return false
        return this.refresh == refresh &&
            failedAt.elapsedNow() < FAILED_REFRESH_PAUSE
    }
}
