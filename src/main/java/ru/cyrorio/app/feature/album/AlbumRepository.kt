package ru.cyrorio.app.feature.album

import ru.cyrorio.api.model.AlbumItem

/** DTO `AlbumItem` → карточка: `previewUrl` — готовое превью, иначе сам url. */
private fun AlbumItem.toPhoto() = AlbumPhoto(
    id = id,
    url = url,
    thumbUrl = previewUrl ?: url,
    video = kind == AlbumItem.Kind.video || kind == AlbumItem.Kind.video_note,
    durationMs = durationMs,
    authorId = authorId,
    fromChat = messageId != null,
    createdAt = createdAt,
)
