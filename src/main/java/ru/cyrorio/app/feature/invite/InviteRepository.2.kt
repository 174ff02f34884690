/*
 * Converts the API invite preview into the app's InvitePreview model, mapping the cover theme and
 * keeping only attendee names.
 */
package ru.cyrorio.app.feature.invite

import ru.cyrorio.app.core.designsystem.toCoverTheme
import ru.cyrorio.api.model.InvitePreview as ApiInvitePreview

/**
 * Place falls back to the address only when the place name is blank; cancelled is true only for
 * the cancelled status.
 */
private fun ApiInvitePreview.toModel() = InvitePreview(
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
    cancelled = status == ApiInvitePreview.Status.cancelled,
    alreadyMember = alreadyMember,
)
