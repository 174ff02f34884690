package ru.cyrorio.app.feature.place

import ru.cyrorio.api.model.GeoResult
import ru.cyrorio.api.model.GeoReverseResult
import ru.cyrorio.api.model.Place
import ru.cyrorio.api.model.PlaceDetails as PlaceDetailsDto
import ru.cyrorio.api.model.PlaceKind as PlaceKindDto
import ru.cyrorio.app.feature.event.GeoPoint

/** Adapts the API [Place] to the domain [SavedPlace], defaulting its details to empty. */
fun Place.toSaved(): SavedPlace = SavedPlace(
    publicId = id,
    name = name,
    address = address,
    point = lat?.let { la -> lon?.let { lo -> GeoPoint(la, lo) } },
    ratingAvg = ratingAvg,
    kind = kind?.toModel(),
    details = details?.toModel() ?: PlaceDetails(),
    isFavorite = isFavorite,
)

/**
 * Unlike Place, lat and lon are used directly here; nearby is left to Found's default.
 */
fun GeoResult.toFound(): Found =
    Found(name, street, locality, category, GeoPoint(lat, lon))

/** Adapts a reverse geocoding result, mapping its nearby places as well. */
fun GeoReverseResult.toFound(): Found =
    Found(
        name = name,
        street = street,
        locality = locality,
        category = category,
        point = GeoPoint(lat, lon),
        nearby = nearby.map { it.toFound() },
    )

/**
 * Decoding goes through the wire value, not the enum entry name.
 */
fun PlaceKindDto.toModel(): PlaceKind = PlaceKind.of(value)

/** Throws [NoSuchElementException] when no API kind has this kind's wire value. */
fun PlaceKind.toApi(): PlaceKindDto = PlaceKindDto.entries.first { it.value == wire }

/**
 * Copies fields one to one without trimming; only the outgoing toApi trims.
 */
fun PlaceDetailsDto.toModel(): PlaceDetails = PlaceDetails(
    entrance = entrance,
    floor = floor,
    apartment = apartment,
    intercom = intercom,
    entry = entry,
    parking = parking,
    hall = hall,
    bookingName = bookingName,
    landmark = landmark,
    building = building,
    comment = comment,
    needsPass = needsPass,
)

/**
 * Every text field is trimmed before sending, so "  3 " goes out as "3" and an all-space value
 * goes out empty; needsPass passes unchanged.
 */
fun PlaceDetails.toApi(): PlaceDetailsDto = PlaceDetailsDto(
    entrance = entrance.trim(),
    floor = floor.trim(),
    apartment = apartment.trim(),
    intercom = intercom.trim(),
    entry = entry.trim(),
    parking = parking.trim(),
    hall = hall.trim(),
    bookingName = bookingName.trim(),
    landmark = landmark.trim(),
    building = building.trim(),
    comment = comment.trim(),
    needsPass = needsPass,
)
