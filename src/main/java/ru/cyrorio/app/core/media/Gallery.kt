/*
 * Declares device media access: check or request permission, list albums and recent items, and
 * load an item as a size-limited JPEG or a video. limited and chooseMore cover partial access,
 * where the user picks which media are visible.
 */
package ru.cyrorio.app.core.media

/**
 * Доступ к медиа на устройстве.
 */
interface Gallery {
    fun hasAccess(): Boolean

    /** Недавние медиа, не больше [limit]; [albumId] ограничивает выборку одним альбомом. */
    suspend fun recent(limit: Int, albumId: String? = null): List<GalleryItem>

    /** Ограничен ли доступ к галерее. */
    fun limited(): Boolean

    /** Добавить ещё медиа в доступные через системный пикер. */
    fun chooseMore(onDone: () -> Unit)

    /** JPEG по идентификатору медиа с ограничением размера [maxSide]. */
    suspend fun jpeg(id: String, maxSide: Int): ByteArray?

    /**
     * The callback receives whether access was granted.
     */
    fun requestAccess(onResult: (Boolean) -> Unit)

    /** Альбомы галереи. */
    suspend fun albums(): List<GalleryAlbum>

    /** Видео по идентификатору. */
    suspend fun video(id: String): PickedVideo?
}
