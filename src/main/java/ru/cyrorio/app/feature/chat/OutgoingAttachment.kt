package ru.cyrorio.app.feature.chat

import ru.cyrorio.app.core.media.LocalFile

/** One attachment of a pending message. [load] provides the file at send time;
 *  [release] is called to free it. */
class OutgoingAttachment(
    val template: Attachment,
    val thumb: ByteArray?,
    val load: (suspend () -> LocalFile)?,
    val release: () -> Unit = {},
)
