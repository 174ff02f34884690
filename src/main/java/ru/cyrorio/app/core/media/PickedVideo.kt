package ru.cyrorio.app.core.media

/**
 * A picked video as the platform hands it over. [thumb], [durationMs] and the optional size are
 * available right away; [load] produces the file itself only when it is asked for.
 */
class PickedVideo(
    val thumb: ByteArray?,
    val durationMs: Int,
    val width: Int? = null,
    val height: Int? = null,
    /** Releases whatever the platform holds on the video's source. */
    val release: () -> Unit = {},
    val load: suspend () -> LocalFile,
)
