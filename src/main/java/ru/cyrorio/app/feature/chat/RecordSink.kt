package ru.cyrorio.app.feature.chat

import ru.cyrorio.app.core.media.RecordedMedia

/**
 * Only voice recordings get a waveform; onTooShort receives no media.
 */
public class RecordSink(
    public val onVoice: (RecordedMedia, waveform: List<Int>) -> Unit,
    public val onNote: (RecordedMedia) -> Unit,
    public val onTooShort: () -> Unit,
)
