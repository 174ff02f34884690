package ru.cyrorio.app.feature.chat

import ru.cyrorio.app.core.media.RecordedMedia

/**
 * A plain class, so equality is by identity; waveform is not compared.
 */
public class RecordReview(
    val path: String,
    val media: RecordedMedia,
    val waveform: List<Int>,
)
