package ru.cyrorio.app.feature.album

/**
 * Downloads the current album photo and passes its bytes to [save], then tells [onSaved] it was
 * saved. If the download returns null, [onSaved] is told the save failed.
 */
internal suspend fun saveAlbumPhoto(
    download: suspend (AlbumPhoto) -> ByteArray?,
    current: AlbumPhoto,
    save: (ByteArray) -> Unit,
    onSaved: (Boolean) -> Unit,
) {
    download(current)?.let { save(it); onSaved(true) }
        ?: onSaved(false)
}
