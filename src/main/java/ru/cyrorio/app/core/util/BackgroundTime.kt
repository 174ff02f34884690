package ru.cyrorio.app.core.util

/**
 * Запрос дополнительного фонового времени у платформы: [begin] возвращает токен, который
 * потом отдаётся в [end]. На Android — заглушка без действия.
 */
interface BackgroundTime {
    /** Попросить ещё времени; вернуть токен, который потом отдаётся в [end]. */
    fun begin(): Any?

    /** Вернуть время, взятое токеном из [begin]. Токен `null` означает, что ничего не взято. */
    fun end(token: Any?)
}

/** Реализация для текущей платформы. */
expect fun systemBackgroundTime(): BackgroundTime
