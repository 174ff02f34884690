package ru.cyrorio.app.feature.chat

import ru.cyrorio.app.core.media.LocalFile
import ru.cyrorio.app.core.media.PickedVideo

/** Колбэки плашки вложений. */
class AttachActions(
    val sendPhotos: (photo: List<ByteArray>, caption: String) -> Unit,
    val sendVideo: (video: PickedVideo, caption: String) -> Unit,
    val sendFile: (file: LocalFile) -> Boolean,
    val openLocation: () -> Unit,
    val videoTooLong: () -> Unit,
)
