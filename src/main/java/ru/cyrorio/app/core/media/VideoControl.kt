package ru.cyrorio.app.core.media

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Playback state shared between the controls and the player.
 */
class VideoControl {
    var paused by mutableStateOf(false)

    /** Requested seek position as 0..1 of the duration, or null when none is pending. */
    var seekTo by mutableStateOf<Float?>(null)

    /** The player has something to show. */
    var ready by mutableStateOf(false)

    /** The file could not be played. */
    var failed by mutableStateOf(false)
    /**
     * 0 until known. seekTo is a fraction of this, so 0.25 of 8000 ms is 2000 ms.
     */
    var durationMs by mutableIntStateOf(0)

    /** Decoded-frame aspect (width/height), 0 = not known yet. */
    var aspect by mutableFloatStateOf(0f)

    /** Bumped to force a fresh player over the same surface. */
    var attempt by mutableIntStateOf(0)
}
