/*
 * Closed set of album screen actions: reload, add photo bytes, remove an entry by id, and confirm
 * that a toast was shown.
 */
package ru.cyrorio.app.feature.album

sealed interface AlbumAction {
    data object Reload : AlbumAction
    /** Фото с устройства. */
    data class Add(val jpeg: ByteArray) : AlbumAction {
        /**
         * Compares array contents rather than references, and hashCode uses the same contents so
         * equal Adds hash alike.
         */
        override fun equals(other: Any?): Boolean = other is Add && other.jpeg.contentEquals(jpeg)
        override fun hashCode(): Int = jpeg.contentHashCode()
    }
    data class Remove(val id: String) : AlbumAction
    /** Тост показан и погашен. */
    data object ToastShown : AlbumAction
}
