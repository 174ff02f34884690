package ru.cyrorio.app.feature.album

import ru.cyrorio.api.model.AlbumItem

internal fun AlbumItem.toPhoto() = AlbumPhoto(
  id = id,
  attachmentId = attachmentId,
  attachmentUrl = attachmentUrl,
  attachmentExpiry = attachmentExpiresAt,
  addedByAccountId = addedByAccountId,
)
