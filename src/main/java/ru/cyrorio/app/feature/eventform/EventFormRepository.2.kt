package ru.cyrorio.app.feature.eventform

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import ru.cyrorio.api.model.CreateEventRequest
import ru.cyrorio.api.model.PlaceDetails
import ru.cyrorio.api.model.Series
import ru.cyrorio.app.core.designsystem.CoverPhoto
import ru.cyrorio.app.core.designsystem.CoverTheme
import ru.cyrorio.app.core.designsystem.category
import ru.cyrorio.app.core.designsystem.wire
import ru.cyrorio.app.core.network.ApiJson
import ru.cyrorio.app.feature.event.EventDetail
import ru.cyrorio.app.feature.events.zoneOf
import ru.cyrorio.app.feature.place.PlacePick
import ru.cyrorio.app.feature.place.toApi

/**
 * Conversions behind the event form: a loaded event broken back into an editable
 * [EventDraft], a draft built into the create body, and two drafts diffed into the
 * edit body.
 */

/** The editable inverse of [EventDraft.toCreateRequest]. */
fun EventDetail.toDraft(fallbackStart: LocalDateTime): EventDraft {
    // Stored instants are shown as wall-clock times in the event's own timezone, not the device's.
    val zone = zoneOf(item.timezone)
    // A missing start marks the date as TBD and shows fallbackStart in the form.
    return EventDraft(
        title = item.title,
        theme = item.theme,
        photo = item.photoUrl?.let(CoverPhoto::Remote),
        duotone = item.duotone,
        layout = item.layout,
        size = item.size,
        start = item.startsAt?.toLocalDateTime(zone) ?: fallbackStart,
        end = endsAt?.toLocalDateTime(zone),
        timezone = item.timezone,
        place = placeOf(),
        vote = item.startsAt == null,
        open = item.open,
        description = description,
        dressCode = dressCode,
        votingStarted = item.startsAt == null,
        answerBy = item.answerBy?.toLocalDateTime(zone),
        guestsAllowed = item.guestsAllowed,
        approveWebGuests = item.approveWebGuests,
    )
}

/** The create-time body: [EventDraft.toCreateRequest] plus the draft's timezone. */
fun EventDraft.createBody(): JsonObject = JsonObject(
    ApiJson.encodeToJsonElement(CreateEventRequest.serializer(), toCreateRequest()).jsonObject +
        ("timezone" to JsonPrimitive(timezone)),
)

/**
 * Name, address and point are sent only for a pick without an id. A linked place sends just its
 * id, kind and details. Each entries.first throws NoSuchElementException if no enum value matches
 * the wire string.
 */
private fun EventDraft.toCreateRequest() = CreateEventRequest(
    title = title.trim(),
    description = description.trim().ifEmpty { null },
    dressCode = dressCode.trim().ifEmpty { null },
    startsAt = startsAt(),
    endsAt = endsAt(),
    timezone = timezone,
    placeName = placeOrNull()?.takeIf { it.id == null }?.name?.trim()?.ifEmpty { null },
    address = placeOrNull()?.takeIf { it.id == null }?.address?.trim()?.ifEmpty { null },
    lat = placeOrNull()?.takeIf { it.id == null }?.point?.lat,
    lon = placeOrNull()?.takeIf { it.id == null }?.point?.lon,
    privacy = if (open) CreateEventRequest.Privacy.open else CreateEventRequest.Privacy.invite_only,
    checklist = checklist.ifEmpty { null },
    category = CreateEventRequest.Category.entries.first { it.value == theme.category },
    coverTheme = CreateEventRequest.CoverTheme.entries.first { it.value == theme.wire },
    coverDuotone = CreateEventRequest.CoverDuotone.entries.first { it.value == duotone.wire },
    coverLayout = CreateEventRequest.CoverLayout.entries.first { it.value == layout.wire },
    coverSize = CreateEventRequest.CoverSize.entries.first { it.value == size.wire },
    placeId = placeOrNull()?.id,
    placeKind = placeOrNull()?.kind?.toApi(),
    placeDetails = placeOrNull()?.details?.takeIf { !it.isEmpty }?.toApi(),
    answerBy = answerByAt(),
    guestsAllowed = guestsAllowed,
    approveWebGuests = approveWebGuests,
)

/**
 * The edit body: only the fields that differ between [before] and [after]; the end is
 * also sent whenever the start changes.
 */
fun patchOf(before: EventDraft, after: EventDraft): JsonObject = buildJsonObject {
    // Values are compared after trimming, so whitespace-only edits send nothing. A cleared field
    // goes out as "" here, while the create body turns an empty value into null.
    fun text(key: String, a: String, b: String) { if (a.trim() != b.trim()) put(key, b.trim()) }
    text("title", before.title, after.title)
    text("description", before.description, after.description)
    text("dress_code", before.dressCode, after.dressCode)
    placePatch(before.placeOrNull(), after.placeOrNull())
    // A start cleared to TBD is sent as JSON null.
    if (before.startsAt() != after.startsAt()) put("starts_at", after.startsAt()?.toString()?.let(::JsonPrimitive) ?: JsonNull)
    // Any change to the start also resends the end, even when the end itself is unchanged, so the
    // two always arrive together. A missing end is written as JSON null rather than left out.
    if (before.endsAt() != after.endsAt() || before.startsAt() != after.startsAt())
        put("ends_at", after.endsAt()?.toString()?.let(::JsonPrimitive) ?: JsonNull)
    if (before.timezone != after.timezone) put("timezone", after.timezone)
    answerByPatch(before, after)
    whoPatch(before, after)
    coverPatch(before, after)
}

private fun JsonObjectBuilder.placePatch(before: PlacePick?, after: PlacePick?) {
    // An unchanged place writes no keys. Any change rewrites the whole place group.
    if (before == after) return
    // A linked place is just the id; a free-text/map pin is name + address + point. Clearing
    // either side writes the wipe instead of omitting the key, so a removed pin really goes.
    if (after?.id != null) put("place_id", after.id) else {
        // Nulling place_id unlinks any previously linked place. A removed place is written as an
        // empty name and address with null coordinates.
        put("place_id", JsonNull)
        put("place_name", after?.name ?: "")
        put("address", after?.address ?: "")
        put("lat", after?.point?.lat?.let(::JsonPrimitive) ?: JsonNull)
        put("lon", after?.point?.lon?.let(::JsonPrimitive) ?: JsonNull)
    }
    // The kind and typed details are written whichever way the place went.
    put("place_kind", after?.kind?.wire?.let(::JsonPrimitive) ?: JsonNull)
    // Unlike the create body, details are sent here even when they are empty.
    put("place_details", after?.details?.toApi()?.let { ApiJson.encodeToJsonElement(PlaceDetails.serializer(), it) } ?: JsonNull)
}

/** The place currently on the saved event, rebuilt as a pick to diff against an edit. */
private fun EventDetail.placeOf(): PlacePick? =
    if (placeName.isBlank() && address.isBlank() && location == null) null
    else PlacePick(
        id = placeId,
        name = placeName,
        address = address,
        point = location,
        kind = placeKind,
        details = placeDetails,
    )

private fun JsonObjectBuilder.coverPatch(before: EventDraft, after: EventDraft) {
    // A theme change sends the category along with it.
    if (before.theme != after.theme) {
        put("cover_theme", after.theme.wire)
        put("category", after.theme.category)
    }
    if (before.duotone != after.duotone) put("cover_duotone", after.duotone.wire)
    if (before.layout != after.layout) put("cover_layout", after.layout.wire)
    if (before.size != after.size) put("cover_size", after.size.wire)
}

/** The wire body for a series rule. */
internal fun RepeatRule.body(): JsonObject = buildJsonObject {
    put("frequency", frequency.wire)
    // With no end date, until_date is sent as explicit null instead of being omitted.
    put("until_date", until?.toString()?.let(::JsonPrimitive) ?: JsonNull)
}

/**
 * Lifts the rule already in force out of the event's [Series]; anything other than
 * biweekly or monthly comes back as weekly.
 */
internal fun Series.toRule(): RepeatRule = RepeatRule(
    frequency = when (frequency) {
        Series.Frequency.biweekly -> Frequency.Biweekly
        Series.Frequency.monthly -> Frequency.Monthly
        else -> Frequency.Weekly
    },
    until = untilDate,
)
