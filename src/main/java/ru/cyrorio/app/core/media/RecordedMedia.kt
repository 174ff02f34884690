package ru.cyrorio.app.core.media

/**
 * A recording captured in one pass, as raw platform bytes: [bytes] for the upload, with its
 * [fileName], [mime] type and [durationMs].
 */
class RecordedMedia(
    val bytes: ByteArray,
    val fileName: String,
    val mime: String,
    val durationMs: Int,
    /** Optional preview data for the recording; null when the platform produced none. */
    val preview: ByteArray? = null,
)
