package ru.cyrorio.app.feature.invite

import ru.cyrorio.app.core.designsystem.toCoverTheme

/**
 * Place prefers placeName and falls back to address when it is blank; only the cancelled status
 * sets cancelled.
 */
internal fun ru.cyrorio.api.model.InvitePreview.toModel(): InvitePreview = InvitePreview(
  eventId = eventId,
  title = title,
  theme = cover.theme.toCoverTheme(),
  startsAt = startsAt,
  timezone = timezone,
  place = placeName.ifBlank { address },
  ownerName = ownerName,
  participantCount = participantCount,
  goingCount = goingCount,
  going = going.map { it.name },
  cancelled = status == ru.cyrorio.api.model.InvitePreview.Status.cancelled,
  alreadyMember = alreadyMember,
)
