package ru.cyrorio.app.feature.chat

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateSetOf
import androidx.compose.runtime.setValue
import ru.cyrorio.app.core.media.AudioPlayer

/** Состояние проигрывания голосовых в чате: что играет, пауза, позиция, непрослушанное. */
class ChatAudio(private val player: AudioPlayer, private val onPlayed: (String) -> Unit = {}) {

    /** id чужих записей, прослушанных на этом устройстве; о каждой [onPlayed] сообщается один раз. */
    private val heard = mutableStateSetOf<String>()

    var current: String? by mutableStateOf(null)
        private set

    /** Ключ играющей заметки; запуск заметки останавливает [current], запуск записи сбрасывает заметку. */
    var note: String? by mutableStateOf(null)
        private set
    var paused: Boolean by mutableStateOf(false)
        private set
    var progress: Float by mutableFloatStateOf(0f)
        private set
    var failedId: String? by mutableStateOf(null)
        private set

    /** Подпись того, что сейчас в плеере; пустая, если её не передали. */
    var who: String by mutableStateOf("")
        private set

    /** Длительность играющего, мс; `null`, если неизвестна. */
    var durationMs: Int? by mutableStateOf(null)
        private set

    /** Не прослушано: сервер не отметил, а чужое к тому же ещё не слышали на этом устройстве. */
    fun unplayed(attachment: Attachment, mine: Boolean) = !attachment.played && (mine || attachment.id !in heard)

    /** Отметить чужую непрослушанную запись услышанной и один раз сообщить об этом. */
    fun heard(attachment: Attachment, mine: Boolean) {
        // heard.add returns false for an id already in the set, so onPlayed fires at most once per
        // id; own and server-played records never report.
        if (!mine && !attachment.played && heard.add(attachment.id)) onPlayed(attachment.id)
    }

    fun playNote(key: String) {
        // Stops the current record first, so a note and a record never play together.
        stop()
        note = key
    }

    fun noteStopped(key: String) {
        if (note == key) note = null
    }

    /** Тап по play: другая запись — начать её с нуля, та же — пауза/продолжить. */
    fun toggle(id: String, url: String, who: String = "", durationMs: Int? = null) {
        // Any tap clears the error mark, so a retry after a failure starts clean.
        failedId = null
        if (current != id) {
            note = null
            current = id
            this.who = who
            this.durationMs = durationMs
            paused = false
            progress = 0f
            // finish is the end-of-track callback, so a finished record resets current and
            // progress to zero.
            player.play(url, ::finish)
            return
        }
        if (paused) {
            paused = false
            player.resume()
        } else {
            paused = true
            player.pause()
        }
    }

    /** Пауза/продолжить ровно то, что в плеере. */
    fun pauseOrResume() {
        // With nothing loaded, flipping paused would leave the flag out of step with an idle
        // player.
        if (current == null) return
        paused = !paused
        if (paused) player.pause() else player.resume()
    }

    fun seek(id: String, share: Float) {
        if (current != id) return
        // Clamped before seeking, e.g. 1.3 becomes 1.0 and -0.2 becomes 0.0.
        progress = share.coerceIn(0f, 1f)
        player.seek(progress)
    }

    fun stop() {
        player.stop()
        finish()
    }

    /** Тик трека: дотянуть прогресс и поймать смерть плеера. */
    fun tick() {
        if (current != null) progress = player.progress()
        // A failed player is stopped, which resets state and marks the record through finish.
        if (player.failed()) stop()
    }

    private fun finish() {
        // failedId must be read before current is cleared below, or it would always be null.
        if (player.failed()) failedId = current
        current = null
        paused = false
        progress = 0f
    }
}
