package ru.cyrorio.app.core.media

import android.media.MediaPlayer

/** Plays a voice note streamed from its server URL. */
internal class AndroidAudioPlayer : AudioPlayer {
    private var player: MediaPlayer? = null
    private var broken = false

    override fun failed(): Boolean = broken

    override fun play(url: String, onEnded: () -> Unit) {
        // Releases any earlier player first, so only one note plays at a time.
        stop()
        broken = false
        val next = MediaPlayer()
        next.setOnPreparedListener { it.start() }
        // Report the end of playback to the caller.
        next.setOnCompletionListener { onEnded() }
        // A note that cannot be played is marked broken and reported as ended.
        next.setOnErrorListener { _, _, _ ->
            broken = true
            onEnded()
            // Returning true marks the error as handled, so Android does not also fire the
            // completion listener and onEnded runs once.
            true
        }
        next.setDataSource(url)
        next.prepareAsync()
        player = next
    }

    override fun pause() {
        runCatching { player?.pause() }
    }

    override fun resume() {
        runCatching { player?.start() }
    }

    override fun stop() {
        player?.release()
        player = null
    }

    override fun seek(share: Float) {
        runCatching {
            val active = player ?: return
            // share is a fraction of the duration: 0.5 of a 60000 ms note seeks to 30000 ms.
            active.seekTo((active.duration * share).toInt())
        }
    }

    override fun progress(): Float = player?.share() ?: 0f
}
