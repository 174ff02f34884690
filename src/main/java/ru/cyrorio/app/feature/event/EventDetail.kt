package ru.cyrorio.app.feature.event

import kotlin.time.Instant
import ru.cyrorio.app.feature.events.EventItem
import ru.cyrorio.app.feature.events.Person
import ru.cyrorio.app.feature.place.PlaceDetails
import ru.cyrorio.app.feature.place.PlaceKind

// The details of an event as the screen shows them, on top of the list
// row ([EventItem]).
data class EventDetail(
    val item: EventItem,
    val description: String,
    val dressCode: String,
    val placeName: String,
    val address: String,
    val endsAt: Instant?,
    // Coordinates of the place, if known.
    val location: GeoPoint?,
    // The creator of the event.
    val owner: Person,
    // The username of the owner, if they have one.
    val ownerUsername: String? = null,
    // Whether the viewer has muted the event.
    val muted: Boolean = false,
    // The series the event belongs to, if any.
    val seriesId: String? = null,
    // The registry place the event points at, if any.
    val placeId: String? = null,
    val placeKind: PlaceKind? = null,
    // The place page content; empty by default.
    val placeDetails: PlaceDetails = PlaceDetails(),
    // Whether the place page of the event is hidden.
    val placeDetailsHidden: Boolean = false,
    // The earlier start and place, if the event was changed; null otherwise.
    val previousStartsAt: Instant? = null,
    val previousPlaceName: String? = null,
)
