/*
 * Declares the playback contract for a single voice note. play starts a URL and reports its end
 * through a callback; pause, resume, seek and progress act on that same track.
 */
package ru.cyrorio.app.core.media

/**
 * Воспроизведение голосовой заметки по [url]. [onEnded] зовётся, когда воспроизведение
 * закончилось.
 */
interface AudioPlayer {
    fun play(url: String, onEnded: () -> Unit)
    fun pause()
    fun resume()
    /** Доля [0f, 1f] отыгранного. */
    fun progress(): Float

    /** Прыжок на долю [0f, 1f]. */
    fun seek(share: Float)

    /** true, если воспроизведение не удалось. */
    fun failed(): Boolean
    fun stop()
}
