package ru.cyrorio.app.feature.album

/**
 * Downloads the current album photo and passes its bytes to [save]. If the download returns
 * null, [onSaved] is told the save failed.
 */
internal suspend fun saveAlbumPhoto(
    download: suspend (AlbumPhoto) -> ByteArray?,
    current: AlbumPhoto,
    save: (ByteArray) -> Unit,
    onSaved: (Boolean) -> Unit,
) {
    // save returns Unit, so only a null download reaches onSaved; it never receives true here.
    download(current)?.let { save(it) }
        ?: onSaved(false)
}
