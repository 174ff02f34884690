package ru.cyrorio.app.feature.chat

import ru.cyrorio.app.core.media.RecordedMedia

/** Media the composer hands over for upload. */
class OutgoingMedia(val kind: AttachmentKind, val file: RecordedMedia, val waveform: List<Int> = emptyList())
