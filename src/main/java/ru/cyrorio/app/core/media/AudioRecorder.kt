/*
 * Declares the contract that platform voice recorders implement. start reports whether recording
 * began, and the suspending stop yields the recorded media or null.
 */
package ru.cyrorio.app.core.media

/**
 * Запись голосового сообщения: [start] начинает запись, [stop] возвращает записанное,
 * [cancel] прерывает запись без результата.
 */
interface AudioRecorder {
    fun hasPermission(): Boolean
    fun requestPermission(onResult: (Boolean) -> Unit)
    fun start(): Boolean
    suspend fun stop(): RecordedMedia?
    fun cancel()

    /** Громкость со стороны записи, 0f..1f; берётся опросом. */
    fun level(): Float
}
