package ru.cyrorio.app.core.media

/**
 * Side caps for single photos and album images; album images may be twice as large.
 */
const val PHOTO_MAX_SIDE: Int = 1024
const val PHOTO_JPEG_QUALITY: Int = 85
const val ALBUM_MAX_SIDE: Int = 2048

/**
 * Action-sheet actions for [PhotoActionSheet]. `onCamera`, `onDelete` and `onRetry`
 * null = omit those rows. `onGallery` is non-null; the gallery row is always rendered.
 */
data class PhotoActions(
    val onGallery: () -> Unit,
    val onCamera: (() -> Unit)? = null,
    val onDelete: (() -> Unit)? = null,
    val onRetry: (() -> Unit)? = null,
)
