/*
 * Converts API album items into the app's photo model.
 */
package ru.cyrorio.app.feature.album

import ru.cyrorio.api.model.AlbumItem

/**
 * A missing preview reuses the full URL, and any message id marks the photo as from chat.
 */
internal fun AlbumItem.toPhoto() = AlbumPhoto(
  id = id,
  url = url,
  thumbUrl = previewUrl ?: url,
  video = kind == AlbumItem.Kind.video || kind == AlbumItem.Kind.video_note,
  durationMs = durationMs,
  authorId = authorId,
  fromChat = messageId != null,
  createdAt = createdAt,
)
