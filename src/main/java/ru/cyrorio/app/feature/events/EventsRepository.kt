package ru.cyrorio.app.feature.events

import ru.cyrorio.api.model.EventSummary
import ru.cyrorio.api.model.Profile
import ru.cyrorio.app.core.designsystem.toCoverTheme
import ru.cyrorio.app.core.designsystem.toDuotone
import ru.cyrorio.app.core.designsystem.toLayout
import ru.cyrorio.app.core.designsystem.toSize
import ru.cyrorio.app.feature.eventform.Frequency

/**
 * Maps the generated API models to the events screen's own models.
 */

internal fun EventSummary.toModel(): EventItem = EventItem(
    id = id,
    title = title,
    theme = cover.theme.toCoverTheme(),
    coverPhotoUrl = cover.photoUrl,
    duotone = cover.duotone.toDuotone(),
    cropLayout = cover.layout.toLayout(),
    propertySize = cover.propertySize.toSize(),
    startsAt = startsAt,
    timezone = timezone,
    placeName = placeName.ifBlank { address },
    cancelled = status == EventSummary.Status.cancelled,
    ownerName = if (owner.isDeleted) "" else owner.displayName(),
    isOwner = myRole == EventSummary.MyRole.owner,
    myRsvp = myRsvp?.let { rsvpOf(it.value) },
    unreadCount = unreadCount,
    participantCount = participantCount,
    goingCount = goingCount,
    going = going.map { it.toPerson() },
    albumCount = albumCount,
    placeVoting = placeVoting,
    isRecurring = seriesId != null,
    seriesFrequency = seriesFrequency?.let { frequencyOf(it.value) },
    endsAt = endsAt,
    openEvent = privacy == EventSummary.Privacy.open,
    myJoinRequest = myJoinRequest?.let { joinRequestOf(it.value) },
    answerBy = answerBy,
    remindedAt = remindedAt,
    pendingCount = pendingCount,
    guestsAllowed = guestsAllowed,
    approveWebGuests = approveWebGuests ?: false,
    guestCount = guestCount,
    myPlusOne = myPlusOne,
    myWay = myWayStatus?.value.wayOf(),
    myWayEta = myWayEta,
    myWayAt = myWayAt,
    onWay = onWayCount,
    there = thereCount,
)

/** The wire RSVP token → [Rsvp]; anything unknown reads as pending. */
internal fun rsvpOf(raw: String): Rsvp = when (raw) {
    "going" -> Rsvp.Going
    "maybe" -> Rsvp.Maybe
    "not_going" -> Rsvp.NotGoing
    else -> Rsvp.Pending
}

/**
 * Only "pending" and "declined" map to a value. Any other token gives null, so the row shows no
 * join request at all.
 */
internal fun joinRequestOf(raw: String): JoinRequest? = when (raw) {
    "pending" -> JoinRequest.Pending
    "declined" -> JoinRequest.Declined
    else -> null
}

/**
 * isDeleted is carried over as-is and the name is not blanked here. The event owner mapping is
 * different: it gives "" for a deleted owner.
 */
internal fun Profile.toPerson() = Person(name = displayName(), avatarUrl = avatarUrl, isDeleted = isDeleted)

/**
 * A blank name falls back to username, and a null username gives "". For example, name " " with
 * username null gives "".
 */
private fun Profile.displayName(): String = name.ifBlank { username.orEmpty() }

/** The wire token → [Frequency]; unknown values give null. */
internal fun frequencyOf(wire: String): Frequency? = Frequency.entries.find { it.name.lowercase() == wire }
