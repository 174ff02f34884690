package ru.cyrorio.app.core.media

/**
 * Альбом галереи. [id] передаётся в [Gallery.recent]; у альбома «Все» он null.
 * [coverId] — самое свежее медиа альбома.
 */
data class GalleryAlbum(
    val id: String?,
    val kind: GalleryAlbumKind,
    val name: String,
    val count: Int,
    val coverId: String?,
)
