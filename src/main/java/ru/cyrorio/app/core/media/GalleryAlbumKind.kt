package ru.cyrorio.app.core.media

/** Вид альбома: все медиа, все видео или папка устройства. */
enum class GalleryAlbumKind { All, Videos, Custom }
