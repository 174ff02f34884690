package ru.cyrorio.app.feature.chat

import ru.cyrorio.app.core.media.LocalFile

/** Возвращает уже готовый файл [file]. */
internal suspend fun awaitFile(file: LocalFile): LocalFile = file
