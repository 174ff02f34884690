package ru.cyrorio.app.core.designsystem

/**
 * Источник кадра для покрытия.
 *
 * [Remote] — кадр по URL. [Local] — кадр, байты которого есть на устройстве.
 */
sealed interface CoverPhoto {
    /** Кадр по URL. */
    data class Remote(val url: String) : CoverPhoto

    /** Кадр из байтов в памяти. */
    class Local(val bytes: ByteArray) : CoverPhoto
}
