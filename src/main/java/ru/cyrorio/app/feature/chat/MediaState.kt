package ru.cyrorio.app.feature.chat

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Shared loading/failure state for attachment thumbnails that need a download before display.
 */
class MediaState {
    var loading by mutableStateOf(false)
    var progress by mutableFloatStateOf(0f)
    var failed by mutableStateOf(false)
    var path by mutableStateOf<String?>(null)
    /**
     * Also true after a finished download, so idle alone does not mean nothing has loaded.
     */
    val idle: Boolean get() = !loading && !failed
}
