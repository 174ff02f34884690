package ru.cyrorio.app.feature.chat

/** Audio note time: `elapsed / duration` while playing, else just the duration. */
class NoteTime(val duration: Int?, val elapsed: Int?) {
    /**
     * The elapsed part shows only when set. A null duration goes to durationText unchanged.
     */
    fun text(): String = elapsed?.let { "${durationText(it)} / ${durationText(duration)}" }
        ?: durationText(duration)
}
