package ru.cyrorio.app.core.media

/**
 * The platform's video-note recorder.
 */
interface VideoNoteRecorder {
    fun hasPermission(): Boolean

    /** [onResult] reports whether the permission came back granted. */
    fun requestPermission(onResult: (granted: Boolean) -> Unit)

    /** Starts recording; false means it could not start. */
    fun start(): Boolean

    fun flip()

    /** Switches the torch; returns false where that is not supported. */
    fun torch(on: Boolean): Boolean = false

    /**
     * Suspends until the recording is finished, then returns it as RecordedMedia, or null when
     * nothing was recorded.
     */
    suspend fun stop(): RecordedMedia?

    fun cancel()
}
