package ru.cyrorio.app.feature.album

import kotlin.time.Instant

/** Фото альбома для UI: превью и оригинал. */
data class AlbumPhoto(
    val id: String,
    val url: String?,
    val thumbUrl: String?,
    val video: Boolean,
    val durationMs: Int? = null,
    val authorId: String,
    /** Пришло из сообщения чата. */
    val fromChat: Boolean,
    val createdAt: Instant,
)
