package ru.cyrorio.app.feature.organizer

import ru.cyrorio.api.model.Invite
import ru.cyrorio.api.model.JoinRequest
import ru.cyrorio.app.feature.events.toPerson

private const val PAGE = 100

private fun Invite.toModel(): InviteLink = InviteLink(
    token = token,
    url = url,
    usedCount = usedCount,
    createdAt = createdAt,
)

/**
 * The requester is kept twice: its userId as user and its converted form as person.
 */
private fun JoinRequest.toModel(): JoinRequestItem = JoinRequestItem(
    id = id,
    user = user.userId,
    person = user.toPerson(),
    via = via.map { it.toPerson() },
)
