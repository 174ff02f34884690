package ru.cyrorio.app.feature.chat

import ru.cyrorio.app.core.media.LocalFile

/** Замыкание удаления локальной копии [file]. */
internal fun deleteFileAction(file: LocalFile): () -> Unit = { file.delete() }
