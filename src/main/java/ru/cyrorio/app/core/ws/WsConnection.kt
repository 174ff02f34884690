package ru.cyrorio.app.core.ws

import java.io.IOException
import kotlinx.coroutines.flow.Flow

/** Одно соединение: получение как поток, отправка как вызов, закрытие. */
interface WsConnection {
    /** Входящие текстовые фреймы. */
    val incoming: Flow<String>

    /** Отправить текстовый фрейм. */
    @Throws(IOException::class)
    suspend fun send(text: String)

    /** Закрыть соединение. */
    suspend fun close()

    /** Код закрытия соединения, либо `null`. */
    suspend fun closeCode(): Int?
}
