package ru.cyrorio.app.feature.invite

import ru.cyrorio.api.model.InvitePreview as ApiInvitePreview

private fun ApiInvitePreview.toModel() = InvitePreview(
    eventId = eventId,
    title = title,
    when_ = `when`,
    placeName = placeName,
    memberCount = memberCount.toInt(),
    organizerName = organizerName,
    status = status,
    claimed = claimed,
)
