package ru.cyrorio.app.feature.event

import ru.cyrorio.api.model.Event
import ru.cyrorio.api.model.Forecast
import ru.cyrorio.api.model.Participant as ApiParticipant
import ru.cyrorio.app.core.designsystem.toCoverTheme
import ru.cyrorio.app.core.designsystem.toDuotone
import ru.cyrorio.app.core.designsystem.toLayout
import ru.cyrorio.app.core.designsystem.toSize
import ru.cyrorio.app.feature.events.EventItem
import ru.cyrorio.app.feature.events.Person
import ru.cyrorio.app.feature.events.frequencyOf
import ru.cyrorio.app.feature.events.joinRequestOf
import ru.cyrorio.app.feature.events.rsvpOf
import ru.cyrorio.app.feature.events.toPerson
import ru.cyrorio.app.feature.events.wayOf
import ru.cyrorio.app.feature.place.toModel

private const val PARTICIPANTS_PAGE = 100

/**
 * Детальная модель события: доменные значения вместо сырых DTO.
 */
internal fun Event.toDetail(): EventDetail = EventDetail(
    item = EventItem(
        id = id,
        title = title,
        theme = cover.theme.toCoverTheme(),
        startsAt = startsAt,
        timezone = timezone,
        placeName = placeName.ifBlank { address },
        isCancelled = status == Event.Status.cancelled,
        hostName = if (owner.isDeleted) "" else owner.toPerson().name,
        isHostedByMe = myRole == Event.MyRole.owner,
        myRsvp = myRsvp?.value?.rsvpOf(),
        unreadComments = unreadCount,
        going = participantCount,
        maybe = goingCount,
        participants = going.map { it.toPerson() },
        photos = albumCount,
        isSeries = seriesId != null,
        seriesFrequency = seriesFrequency?.value?.frequencyOf(),
        isOpen = privacy == Event.Privacy.open,
        myJoinRequest = myJoinRequest?.value?.joinRequestOf(),
        endsAt = endsAt,
        coverAlbumUrl = cover.photoUrl,
        coverDuotone = cover.duotone.toDuotone(),
        coverLayout = cover.layout.toLayout(),
        coverSize = cover.propertySize.toSize(),
        answerBy = answerBy,
        remindedAt = remindedAt,
        pendingRequests = pendingCount,
        guestsAllowed = guestsAllowed,
        approveWebGuests = approveWebGuests ?: false,
        guestCount = guestCount,
        myPlusOne = myPlusOne,
        myWayStatus = wayOf(myWayStatus?.value),
        myWayEta = myWayEta,
        myWayAt = myWayAt,
        onWayCount = onWayCount,
        thereCount = thereCount,
    ),
    description = description,
    dressCode = dressCode,
    placeName = placeName,
    address = address,
    endsAt = endsAt,
    // Точка на карте — только когда известны обе координаты.
    placePoint = lat?.let { latitude -> lon?.let { longitude -> GeoPoint(latitude, longitude) } },
    host = owner.toPerson(),
    hostUsername = owner.username.takeIf { !owner.isDeleted },
    isMuted = muted,
    seriesId = seriesId,
    placeId = placeId,
    // null, если вид места не указан.
    placeCard = placeKind?.toModel(),
    placeDetails = placeDetails.toModel(),
    placeDetailsHidden = placeDetailsHidden,
    previousStartsAt = previousStartsAt,
    previousPlaceName = previousPlaceName,
)

/**
 * Display name falls back to the username when blank, and to an empty string when the username is
 * null too. Only the owner role sets isOwner; a missing way status still goes through wayOf as
 * null.
 */
private fun ApiParticipant.toModel(): Participant = Participant(
    userId = userId,
    person = Person(
        name = name.ifBlank { username.orEmpty() },
        avatarUrl = avatarUrl,
        isDeleted = isDeleted,
    ),
    isOwner = role == ApiParticipant.Role.owner,
    rsvp = rsvp.value.rsvpOf(),
    username = username,
    remindedAt = remindedAt,
    myPlusOne = plusOne,
    wayStatus = wayOf(wayStatus?.value),
    wayEta = wayEta,
    wayAt = wayAt,
)

// Небо из прогноза погоды → доменная модель.
private fun Forecast.Sky.toModel(): Sky = when (this) {
    // Each of the six known sky values maps to the domain value of the same name.
    Forecast.Sky.clear -> Sky.Clear
    Forecast.Sky.cloudy -> Sky.Cloudy
    Forecast.Sky.rain -> Sky.Rain
    Forecast.Sky.snow -> Sky.Snow
    Forecast.Sky.fog -> Sky.Fog
    Forecast.Sky.storm -> Sky.Storm
    // Прочие значения — Unknown.
    else -> Sky.Unknown
}
