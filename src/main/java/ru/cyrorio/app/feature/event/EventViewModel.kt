package ru.cyrorio.app.feature.event

import kotlin.time.Clock
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.feature.events.EventItem
import ru.cyrorio.app.feature.events.MyDays
import ru.cyrorio.app.feature.events.Rsvp
import ru.cyrorio.app.feature.organizer.OrganizerRepository

/** How many days ahead a forecast is asked for. */
private const val FORECAST_DAYS = 16

/** Whether the event is still to come: scheduled, not cancelled and not over. */
private fun EventDetail.ahead(): Boolean =
    item.startsAt != null && !item.cancelled && !over()

/** The forecast for the event's place and start, if there is one to read. */
internal suspend fun EventRepository.forecastFor(detail: EventDetail): Forecast? {
    val at = detail.item.startsAt ?: return null
    val location = detail.location ?: return null
    if (!detail.ahead()) return null
    // Starts more than 16 days away get no forecast.
    if (at - Clock.System.now() > FORECAST_DAYS.toDuration(DurationUnit.DAYS)) return null
    // A failed weather call yields null rather than an error.
    return (weather(location, at) as? ApiResult.Success)?.value
}

/** What already fills the user's day over the hours this event fills. */
internal suspend fun MyDays.clashFor(detail: EventDetail, id: String): EventItem? {
    val starts = detail.item.startsAt ?: return null
    if (!detail.ahead()) return null
    return clash(starts, detail.endsAt, id)
}

/**
 * The event's share URL. Reuses an active link and mints one otherwise.
 */
internal suspend fun OrganizerRepository.shareLink(eventId: String): String? {
    // A failed lookup returns null without minting; a new link is made only when a successful
    // lookup finds none.
    val link = when (val active = activeLink(eventId)) {
        is ApiResult.Success -> active.value ?: (newLink(eventId) as? ApiResult.Success)?.value
        is ApiResult.Failure -> null
    }
    return link?.url
}

/**
 * Only the owner of an event that is not cancelled gets join requests.
 */
internal fun requestsWanted(detail: EventDetail): Boolean =
    detail.item.isOwner && !detail.item.cancelled

/**
 * Moves one response between buckets, e.g. going 3, maybe 1 with Going to Maybe gives going 2,
 * maybe 2.
 */
fun RsvpCounts.moved(from: Rsvp, to: Rsvp): RsvpCounts =
    add(from, -1).add(to, 1)

private fun RsvpCounts.add(rsvp: Rsvp, delta: Int) = when (rsvp) {
    // Counts never drop below zero.
    Rsvp.Going -> copy(going = (going + delta).coerceAtLeast(0))
    Rsvp.Maybe -> copy(maybe = (maybe + delta).coerceAtLeast(0))
    Rsvp.Pending -> copy(pending = (pending + delta).coerceAtLeast(0))
    Rsvp.NotGoing -> copy(notGoing = (notGoing + delta).coerceAtLeast(0))
}
