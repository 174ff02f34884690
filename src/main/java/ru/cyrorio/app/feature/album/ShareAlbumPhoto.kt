package ru.cyrorio.app.feature.album

/** Downloads the current album photo and passes its bytes to [share] if the download returned any. */
internal suspend fun shareAlbumPhoto(
    download: suspend (AlbumPhoto) -> ByteArray?,
    current: AlbumPhoto,
    share: (ByteArray) -> Unit,
) {
    // A null download skips sharing silently, with no failure callback, unlike the save path.
    download(current)?.let { share(it) }
}
