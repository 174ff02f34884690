/*
 * Wraps the event form's server calls around ApiClient. Each method sends one authorized request,
 * decodes the body into an API model, and reduces it to the small result the form needs; a body
 * that fails to decode becomes an unexpected failure. Top-level conversions turn a saved
 * EventDetail into an EventDraft, a draft into the create body, and two drafts into a PATCH body
 * holding only the changed fields. A cover upload must go in order: ticket request, byte upload
 * through FileUploader, then a confirming PUT. Repeat rules are synced apart from the event patch,
 * by creating, updating or deleting the series.
 */
package ru.cyrorio.app.feature.eventform

import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.serialization.ContentConvertException
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import ru.cyrorio.api.model.CreateInviteRequest
import ru.cyrorio.api.model.ErrorCode
import ru.cyrorio.api.model.Event
import ru.cyrorio.api.model.Invite
import ru.cyrorio.api.model.PrepareAvatarResponse
import ru.cyrorio.api.model.Series
import ru.cyrorio.app.core.analytics.trackOnSuccess
import ru.cyrorio.app.core.designsystem.category
import ru.cyrorio.app.core.designsystem.wire
import ru.cyrorio.app.core.network.ApiClient
import ru.cyrorio.app.core.network.ApiError
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.FileUploader
import ru.cyrorio.app.core.network.IdempotencyKey
import ru.cyrorio.app.core.network.idempotencyKey
import ru.cyrorio.app.core.network.unexpected
import ru.cyrorio.app.core.push.pushMomentOnSuccess
import ru.cyrorio.app.feature.checklist.ChecklistRepository
import ru.cyrorio.app.feature.events.EventsRepository
import ru.cyrorio.app.feature.events.MyDays
import ru.cyrorio.app.feature.poll.PollKind
import ru.cyrorio.app.feature.poll.PollRepository
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import ru.cyrorio.api.model.CreateEventRequest
import ru.cyrorio.api.model.PlaceDetails
import ru.cyrorio.app.core.designsystem.CoverPhoto
import ru.cyrorio.app.core.designsystem.CoverTheme
import ru.cyrorio.app.core.network.ApiJson
import ru.cyrorio.app.feature.event.EventDetail
import ru.cyrorio.app.feature.events.zoneOf
import ru.cyrorio.app.feature.place.PlacePick
import ru.cyrorio.app.feature.place.toApi

/** Server operations behind the event form. */
class EventFormRepository(
    private val api: ApiClient,
    private val uploader: FileUploader,
) {

    /**
     * Used only by startVoting. It shares the same ApiClient as every other request here.
     */
    private val polls = PollRepository(api)

    /**
     * Exposed so the form can reach checklist calls through this repository. It is built on the
     * same client.
     */
    val checklist = ChecklistRepository(api)

    /**
     * Exposed for the bot-draft flow. Its code string is what create accepts as botCode.
     */
    val botDrafts = BotDrafts(api)

    /**
     * Wraps an EventsRepository built on the same client, so the form needs no second repository
     * for its day data.
     */
    val myDays = MyDays(EventsRepository(api))

    /**
     * Starts a date or place vote on [eventId].
     *
     * With [retry], a still open poll of the same kind left by an earlier attempt counts
     * as success and no new poll is started.
     */
    suspend fun startVoting(
        eventId: String,
        options: VoteOptions,
        rules: VoteRules,
        retry: Boolean = false,
    ): ApiResult<Unit> {
        // The poll kind follows the options type: Places gives a place poll, and any Dates value
        // gives a date poll.
        val kind = if (options is VoteOptions.Places) PollKind.Place else PollKind.Date

        // The retry check runs before any write, so a repeated call after a lost response does not
        // open a second poll.
        if (retry) {
            val latest = polls.latestPoll(eventId, kind)
            // Only a successful lookup whose poll exists and is not closed counts as done. A null
            // poll, a closed poll or a failed lookup all fall through and start a new poll.
            if (latest is ApiResult.Success && latest.value?.closed == false) return ApiResult.Success(Unit)
        }

        // The poll call's success payload is dropped, and a failure is passed on unchanged.
        return when (
            val result = when (options) {
                is VoteOptions.Dates -> polls.startDatePoll(
                    eventId, options.dates, rules.multiple, rules.suggestions,
                )
                is VoteOptions.Places -> polls.startPlacePoll(
                    eventId, options.places, rules.multiple, rules.suggestions,
                )
            }
        ) {
            is ApiResult.Success -> ApiResult.Success(Unit)
            is ApiResult.Failure -> result
        }
    }

    /** Creates an event and returns its id. */
    suspend fun create(
        draft: EventDraft,
        key: IdempotencyKey,
        botCode: String? = null,
    ): ApiResult<String> {
        // The idempotency key comes from the caller, so a resend of the same draft with the same
        // key is not meant to create a second event.
        val response = api.execute(authorized = true) {
            method = HttpMethod.Post
            url("/v1/events")
            idempotencyKey(key)
            // The draft is encoded once here. The bot code is merged into the resulting JSON
            // rather than into the request model.
            var body = draft.createBody()
            // A bot draft code travels along as `draft_token`.
            if (botCode != null) {
                // Map plus replaces any existing key of the same name, so the bot code is the only
                // draft_token sent.
                body = JsonObject(body + ("draft_token" to JsonPrimitive(botCode)))
            }
            setBody(body)
        }
        // A response whose body cannot be decoded as Event becomes Failure(unexpected(...)), so
        // callers see one failure shape for both transport and decode errors.
        val event: ApiResult<Event> = when (response) {
            is ApiResult.Failure -> response
            is ApiResult.Success -> {
                // Only the two conversion exceptions are caught; any other exception from body()
                // propagates to the caller.
                val decoded = try {
                    response.value.body<Event>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (decoded != null) ApiResult.Success(decoded) else ApiResult.Failure(unexpected(response.value))
            }
        }
        // Only the new event's id is kept; the rest of the decoded Event is dropped.
        val result: ApiResult<String> = when (event) {
            is ApiResult.Success -> ApiResult.Success(event.value.id)
            is ApiResult.Failure -> event
        }
        // The result passes through pushMomentOnSuccess and then trackOnSuccess before it is
        // returned. The analytics values are computed from the draft and botCode whatever the
        // result.
        return result.pushMomentOnSuccess().trackOnSuccess("event_created",
            // Event form analytics — aggregated metadata only, never the title or place text.
            "category" to draft.theme.category,
            "theme" to draft.theme.wire,
            "date_vote" to draft.vote,
            "place_vote" to draft.placeVote,
            "has_place" to (draft.place != null),
            "repeat" to (draft.repeat != null),
            "open" to draft.open,
            "from_bot" to (botCode != null),
        )
    }

    /** Applies a diff. An empty diff makes no requests. */
    suspend fun update(id: String, before: EventDraft, after: EventDraft): ApiResult<Unit> {
        // The patch is built first, so no-op edits never reach the network.
        val patch = patchOf(before, after)
        // For example, editing a title from "Party" to "Party " trims to the same text, so the
        // patch is empty and this returns without a request.
        if (patch.isEmpty()) return ApiResult.Success(Unit)

        val response = api.execute(authorized = true) {
            method = HttpMethod.Patch
            url("/v1/events/$id")
            setBody(patch)
        }
        val event: ApiResult<Event> = when (response) {
            is ApiResult.Failure -> response
            is ApiResult.Success -> {
                val decoded = try {
                    response.value.body<Event>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (decoded != null) ApiResult.Success(decoded) else ApiResult.Failure(unexpected(response.value))
            }
        }
        return when (event) {
            is ApiResult.Success -> ApiResult.Success(Unit)
            is ApiResult.Failure -> event
        }
    }

    /**
     * Uploads the cover in two steps: a ticket from the API first, then the upload itself
     * and its confirmation.
     */
    suspend fun uploadCover(
        id: String,
        jpeg: ByteArray,
        onProgress: (Float) -> Unit,
    ): ApiResult<Unit> {
        // This is the first of three steps: the API is asked for an upload ticket for a JPEG of
        // this exact size.
        val response = api.execute(authorized = true) {
            method = HttpMethod.Post
            url("/v1/events/$id/cover-photo")
            setBody(buildJsonObject {
                put("mime_type", JsonPrimitive("image/jpeg"))
                // The byte count is the array length. A 245760-byte JPEG sends size_bytes 245760.
                put("size_bytes", JsonPrimitive(jpeg.size))
            })
        }
        // The ticket is decoded as PrepareAvatarResponse, and the upload step uses only its URL,
        // headers and object key.
        val ticket: ApiResult<PrepareAvatarResponse> = when (response) {
            is ApiResult.Failure -> response
            is ApiResult.Success -> {
                val decoded = try {
                    response.value.body<PrepareAvatarResponse>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (decoded != null) ApiResult.Success(decoded) else ApiResult.Failure(unexpected(response.value))
            }
        }
        // onProgress is reached only if the ticket succeeds. A failed ticket returns before any
        // bytes are sent.
        return when (ticket) {
            is ApiResult.Failure -> ticket
            is ApiResult.Success -> uploadAndConfirm(id, ticket.value, jpeg, onProgress)
        }
    }

    /** Sends the bytes to the ticket's upload URL, then confirms the stored object with the API. */
    private suspend fun uploadAndConfirm(
        id: String,
        ticket: PrepareAvatarResponse,
        jpeg: ByteArray,
        onProgress: (Float) -> Unit,
    ): ApiResult<Unit> {
        // The upload goes to the ticket's URL with the ticket's headers, not through ApiClient,
        // and progress is reported only by the uploader.
        val upload = uploader.put(ticket.uploadUrl, ticket.uploadHeaders, jpeg, onProgress)
        // A failed upload stops here, so the API is never asked to confirm an object that was not
        // stored.
        if (upload is ApiResult.Failure) return upload

        // The confirming PUT names the stored object by the key from the same ticket. The two
        // steps must therefore use one ticket.
        val response = api.execute(authorized = true) {
            method = HttpMethod.Put
            url("/v1/events/$id/cover-photo")
            setBody(buildJsonObject { put("object_key", JsonPrimitive(ticket.objectKey)) })
        }
        val event: ApiResult<Event> = when (response) {
            is ApiResult.Failure -> response
            is ApiResult.Success -> {
                val decoded = try {
                    response.value.body<Event>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (decoded != null) ApiResult.Success(decoded) else ApiResult.Failure(unexpected(response.value))
            }
        }
        return when (event) {
            is ApiResult.Success -> ApiResult.Success(Unit)
            is ApiResult.Failure -> event
        }
    }

    /**
     * Deletes the event's cover photo. A success with a body that does not decode as Event still
     * counts as a failure.
     */
    suspend fun removeCover(id: String): ApiResult<Unit> {
        val response = api.execute(authorized = true) {
            method = HttpMethod.Delete
            url("/v1/events/$id/cover-photo")
        }
        val event: ApiResult<Event> = when (response) {
            is ApiResult.Failure -> response
            is ApiResult.Success -> {
                val decoded = try {
                    response.value.body<Event>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (decoded != null) ApiResult.Success(decoded) else ApiResult.Failure(unexpected(response.value))
            }
        }
        return when (event) {
            is ApiResult.Success -> ApiResult.Success(Unit)
            is ApiResult.Failure -> event
        }
    }

    /** Loads a series and turns it into the form's repeat rule. */
    suspend fun series(id: String): ApiResult<RepeatRule?> {
        // Reads the series by id. Its rule is what syncRepeat later compares against as before.
        val response = api.execute(authorized = true) {
            method = HttpMethod.Get
            url("/v1/series/$id")
        }
        val series: ApiResult<Series> = when (response) {
            is ApiResult.Failure -> response
            is ApiResult.Success -> {
                val decoded = try {
                    response.value.body<Series>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (decoded != null) ApiResult.Success(decoded) else ApiResult.Failure(unexpected(response.value))
            }
        }
        // The Series is reduced to its RepeatRule through toRule, so a frequency other than
        // biweekly or monthly loads as weekly.
        return when (series) {
            is ApiResult.Success -> ApiResult.Success(series.value.toRule())
            is ApiResult.Failure -> series
        }
    }

    /** Writes the difference between [before] and [after]. */
    suspend fun syncRepeat(
        eventId: String,
        seriesId: String?,
        before: RepeatRule?,
        after: RepeatRule?,
    ): ApiResult<Unit> {
        // Equal rules send nothing. This also covers both sides being null.
        if (before == after) return ApiResult.Success(Unit)

        return when {
            // With no series yet, the rule is posted against the event, which creates the series.
            // For example, adding a weekly rule to a one-off event posts to
            // /v1/events/{eventId}/repeat.
            after != null && seriesId == null -> {
                val response = api.execute(authorized = true) {
                    method = HttpMethod.Post
                    url("/v1/events/$eventId/repeat")
                    setBody(after.body())
                }
                val series: ApiResult<Series> = when (response) {
                    is ApiResult.Failure -> response
                    is ApiResult.Success -> {
                        val decoded = try {
                            response.value.body<Series>()
                        } catch (e: ContentConvertException) {
                            null
                        } catch (e: NoTransformationFoundException) {
                            null
                        }
                        if (decoded != null) ApiResult.Success(decoded) else ApiResult.Failure(unexpected(response.value))
                    }
                }
                when (series) {
                    // An event that is already in a series counts as done.
                    is ApiResult.Failure -> if ((series.error as? ApiError.Server)?.code == ErrorCode.already_in_series) {
                        ApiResult.Success(Unit)
                    } else {
                        series
                    }

                    is ApiResult.Success -> ApiResult.Success(Unit)
                }
            }

            // There is already a series here, since the branch above took the null case, so its
            // rule is patched in place.
            after != null -> {
                val response = api.execute(authorized = true) {
                    method = HttpMethod.Patch
                    url("/v1/series/$seriesId")
                    setBody(after.body())
                }
                val series: ApiResult<Series> = when (response) {
                    is ApiResult.Failure -> response
                    is ApiResult.Success -> {
                        val decoded = try {
                            response.value.body<Series>()
                        } catch (e: ContentConvertException) {
                            null
                        } catch (e: NoTransformationFoundException) {
                            null
                        }
                        if (decoded != null) ApiResult.Success(decoded) else ApiResult.Failure(unexpected(response.value))
                    }
                }
                when (series) {
                    is ApiResult.Success -> ApiResult.Success(Unit)
                    is ApiResult.Failure -> series
                }
            }

            // After is null and before differs, so a rule was removed. For example, before weekly,
            // after null and seriesId "s1" sends DELETE /v1/series/s1.
            seriesId != null -> stopSeries(seriesId)

            else -> ApiResult.Success(Unit)
        }
    }

    /** Removes the repeat rule. */
    private suspend fun stopSeries(id: String): ApiResult<Unit> {
        // Called only from syncRepeat when a rule is cleared on an event that still has a series
        // id.
        val response = api.execute(authorized = true) {
            method = HttpMethod.Delete
            url("/v1/series/$id")
        }
        return when (response) {
            is ApiResult.Failure -> response
            is ApiResult.Success -> {
                val decoded = try {
                    // The body is read as Unit, so a decode exception here also reports the delete
                    // as an unexpected failure.
                    response.value.body<Unit>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (decoded != null) ApiResult.Success(decoded) else ApiResult.Failure(unexpected(response.value))
            }
        }
    }

    /**
     * Posts a default CreateInviteRequest for the event and returns only the invite's url.
     */
    suspend fun createInvite(id: String): ApiResult<String> {
        val response = api.execute(authorized = true) {
            method = HttpMethod.Post
            url("/v1/events/$id/invites")
            setBody(CreateInviteRequest())
        }
        val invite: ApiResult<Invite> = when (response) {
            is ApiResult.Failure -> response
            is ApiResult.Success -> {
                val decoded = try {
                    response.value.body<Invite>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (decoded != null) ApiResult.Success(decoded) else ApiResult.Failure(unexpected(response.value))
            }
        }
        // A failed request or an invite body that cannot be decoded yields a failure and no url.
        return when (invite) {
            is ApiResult.Success -> ApiResult.Success(invite.value.url)
            is ApiResult.Failure -> invite
        }
    }
}

/**
 * Conversions behind the event form: a loaded event broken back into an editable
 * [EventDraft], a draft built into the create body, and two drafts diffed into the
 * edit body.
 */

/** The editable inverse of [EventDraft.toCreateRequest]. */
fun EventDetail.toDraft(fallbackStart: LocalDateTime): EventDraft {
    // The event's own timezone is used to turn every stored instant back into local form fields,
    // so start, end and answer-by show wall-clock times in that zone.
    val zone = zoneOf(item.timezone)
    // A missing start means the date is still open. The start then falls back to fallbackStart,
    // and both vote and votingStarted are true.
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
 * Place name, address and coordinates are sent only for a place without an id; a linked place
 * sends placeId only. Blank trimmed text becomes null. Each enum lookup uses first, which throws
 * NoSuchElementException when no entry carries the matching wire value.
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
    // Texts are compared and sent trimmed, so whitespace-only edits are ignored and a changed
    // value goes out without its edge spaces.
    fun text(key: String, a: String, b: String) { if (a.trim() != b.trim()) put(key, b.trim()) }
    text("title", before.title, after.title)
    text("description", before.description, after.description)
    text("dress_code", before.dressCode, after.dressCode)
    placePatch(before.placeOrNull(), after.placeOrNull())
    // A cleared start is written as JSON null, not left out.
    if (before.startsAt() != after.startsAt()) put("starts_at", after.startsAt()?.toString()?.let(::JsonPrimitive) ?: JsonNull)
    // A moved start always resends the end, even when it is unchanged. For example, a start moved
    // from 18:00 to 19:00 with the end still 22:00 sends both starts_at and ends_at.
    if (before.endsAt() != after.endsAt() || before.startsAt() != after.startsAt())
        put("ends_at", after.endsAt()?.toString()?.let(::JsonPrimitive) ?: JsonNull)
    // The timezone goes out only on change. Start and end are compared through startsAt() and
    // endsAt() separately.
    if (before.timezone != after.timezone) put("timezone", after.timezone)
    answerByPatch(before, after)
    whoPatch(before, after)
    coverPatch(before, after)
}

/**
 * Called from patchOf with each draft's placeOrNull, so a removed place arrives here as after
 * being null.
 */
private fun JsonObjectBuilder.placePatch(before: PlacePick?, after: PlacePick?) {
    // An unchanged pick writes no place keys at all.
    if (before == after) return
    // A linked place is just the id; a free-text/map pin is name + address + point. Clearing
    // either side writes the wipe instead of omitting the key, so a removed pin really goes.
    if (after?.id != null) put("place_id", after.id) else {
        // Unlinking always nulls place_id first. A free pin then replaces a linked place instead
        // of sitting beside it.
        put("place_id", JsonNull)
        // With after null, the keys written are place_id null, place_name "", address "", lat and
        // lon null, and then place_kind and place_details null.
        put("place_name", after?.name ?: "")
        put("address", after?.address ?: "")
        put("lat", after?.point?.lat?.let(::JsonPrimitive) ?: JsonNull)
        put("lon", after?.point?.lon?.let(::JsonPrimitive) ?: JsonNull)
    }
    // The kind and typed details are written whichever way the place went.
    put("place_kind", after?.kind?.wire?.let(::JsonPrimitive) ?: JsonNull)
    // Details are encoded through the PlaceDetails serializer into nested JSON, or written as null
    // when missing.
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

/**
 * Cover keys are sent one by one, each only when its own value changed.
 */
private fun JsonObjectBuilder.coverPatch(before: EventDraft, after: EventDraft) {
    // A theme change sends the category along with it.
    if (before.theme != after.theme) {
        // The category is taken from the new theme, so the two cannot be patched apart.
        put("cover_theme", after.theme.wire)
        put("category", after.theme.category)
    }
    // Duotone, layout and size are independent, and each one sends its wire value only.
    if (before.duotone != after.duotone) put("cover_duotone", after.duotone.wire)
    if (before.layout != after.layout) put("cover_layout", after.layout.wire)
    if (before.size != after.size) put("cover_size", after.size.wire)
}

/** The wire body for a series rule. */
internal fun RepeatRule.body(): JsonObject = buildJsonObject {
    // The frequency goes out as its wire value.
    put("frequency", frequency.wire)
    // A missing end date is written as JSON null, so a PATCH clears any end date on the series.
    put("until_date", until?.toString()?.let(::JsonPrimitive) ?: JsonNull)
}

/**
 * Lifts the rule already in force out of the event's [Series]; anything other than
 * biweekly or monthly comes back as weekly.
 */
internal fun Series.toRule(): RepeatRule = RepeatRule(
    frequency = when (frequency) {
        // Only biweekly and monthly map directly; the else branch turns every other server
        // frequency into Weekly.
        Series.Frequency.biweekly -> Frequency.Biweekly
        Series.Frequency.monthly -> Frequency.Monthly
        else -> Frequency.Weekly
    },
    until = untilDate,
)
