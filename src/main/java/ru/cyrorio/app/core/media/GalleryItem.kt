package ru.cyrorio.app.core.media

/**
 * Медиа из галереи: [id] для [Gallery.jpeg] и [Gallery.video], длительность видео в
 * миллисекундах (у фото — null) и момент добавления.
 */
data class GalleryItem(
    val id: String,
    val durationMs: Int?,
    val dateMillis: Long,
)
