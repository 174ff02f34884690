/*
 * Turns API poll objects into screen models and wraps the poll endpoints of one event. Each
 * PollRepository call sends an authorized request through ApiClient, decodes the body as Poll or
 * ListPolls200Response, and maps it with toModel, so callers receive EventPoll values that are
 * already ordered and labelled. A transport failure is passed through unchanged, while a
 * successful response whose body cannot be decoded becomes a Failure built by unexpected. The
 * place options in startPlacePoll and addOption both go through toOption, so a place is encoded
 * the same way in both. The repository keeps no state between calls, and polls and latestPoll read
 * the same list endpoint.
 */
package ru.cyrorio.app.feature.poll

import ru.cyrorio.api.model.Poll
import ru.cyrorio.api.model.PollOptionInput
import ru.cyrorio.api.model.PollOptionInputPlace
import ru.cyrorio.api.model.PollOptionPlace
import ru.cyrorio.app.feature.event.GeoPoint
import ru.cyrorio.app.feature.place.PlacePick
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.serialization.ContentConvertException
import kotlin.time.Instant
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import ru.cyrorio.api.model.CreatePollRequest
import ru.cyrorio.api.model.ListPolls200Response
import ru.cyrorio.app.core.network.ApiClient
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.unexpected

/** Опрос из ответа API в модель экрана.
 *
 * Порядок вариантов по типу: для ДАТЫ - по дате старта, для остальных - как пришли с сервера.
 * Пустая подпись варианта заменяется названием места, а если его нет - адресом. */
fun Poll.toModel(): EventPoll {
    // Builds the PlacePick for an option's place; its point is set only when the server sent both
    // coordinates, via pointOf.
    val placePick = { it: PollOptionPlace ->
        PlacePick(it.placeId, it.name, it.address, pointOf(it.lat, it.lon))
    }
    // A blank label falls back to the place name and then the address; for example, label "" with
    // name " " and address "Main st" gives "Main st", because takeIf drops the blank name, and a
    // blank label with no place gives "".
    val built = options.map { o ->
        PollChoice(
            id = o.id,
            label = o.label.ifBlank { o.place?.let { p -> p.name?.takeIf { it.isNotBlank() } ?: p.address } ?: "" },
            startsAt = o.startsAt,
            votes = o.voteCount,
            mine = o.votedByMe,
            voterIds = o.voterIds,
            place = o.place?.let(placePick),
            authorId = o.createdBy,
        )
    }
    // Only date polls are reordered; sortedBy places options with a null startsAt first and is
    // stable, so options with equal times keep the server order.
    val ordered = if (kind == Poll.Kind.date) built.sortedBy { it.startsAt } else built
    // closed is derived only from closedAt being present, and chosenId is copied as is, so it can
    // be null for an open poll or for one closed without a choice.
    return EventPoll(
        id = id,
        kind = when (kind) {
            Poll.Kind.date -> PollKind.Date
            // Any kind other than date or place, including ones added later to the API enum, is
            // shown as a custom poll.
            Poll.Kind.place -> PollKind.Place
            else -> PollKind.Custom // остальные типы - как свой вопрос
        },
        question = question,
        options = ordered,
        voters = voterCount,
        closed = closedAt != null,
        chosenId = chosenOptionId,
        multiple = multiple,
        suggestions = allowSuggestions,
        authorId = createdBy,
    )
}

/** Вариант для создания: у места с id шлём только placeId, иначе - новое место по названию,
 * адресу и координатам. */
fun PlacePick.toOption(): PollOptionInput = if (id != null) {
    // A place that already has an id is sent by reference alone; its name, address and point are
    // not sent.
    PollOptionInput(placeId = id)
} else {
    // A place without an id is sent as a new place; if it has no point, lat and lon are sent as
    // null.
    PollOptionInput(newPlace = PollOptionInputPlace(
        name = name, address = address, lat = point?.lat, lon = point?.lon,
    ))
}

/**
 * Both coordinates are required; if either one is missing there is no point at all rather than a
 * partial one.
 */
private fun pointOf(lat: Double?, lon: Double?) = if (lat != null && lon != null) GeoPoint(lat, lon) else null

/**
 * Polls within an event: custom questions, date and place polls, their
 * options and voting. Every call except [delete] returns the refreshed poll.
 */
class PollRepository(private val api: ApiClient) {
    suspend fun polls(eventId: String): ApiResult<List<EventPoll>> {
        // Lists every poll of the event in the order the server returns them; polls of all kinds
        // are included.
        val response = api.execute(authorized = true) {
            method = HttpMethod.Get
            url("/v1/events/$eventId/polls")
        }
        // Decoding is done here rather than inside ApiClient, so only the two conversion
        // exceptions become a Failure; any other exception propagates to the caller.
        val result: ApiResult<ListPolls200Response> = when (response) {
            is ApiResult.Failure -> response
            is ApiResult.Success -> {
                // A body that cannot be decoded is reported as an unexpected response.
                val body = try {
                    response.value.body<ListPolls200Response>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                // unexpected receives the raw response so the failure can describe what came back.
                if (body != null) ApiResult.Success(body) else ApiResult.Failure(unexpected(response.value))
            }
        }
        // Every item is mapped with toModel, so date polls arrive sorted by start time and labels
        // are already filled in.
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.value.items.map(Poll::toModel))
            is ApiResult.Failure -> result
        }
    }

    /** A custom poll with label options; the question and labels are trimmed. */
    suspend fun startPoll(eventId: String, draft: PollDraft): ApiResult<EventPoll> {
        val response = api.execute(authorized = true) {
            method = HttpMethod.Post
            url("/v1/events/$eventId/polls")
            // Options are only trimmed, not filtered, so blank entries in the draft are sent
            // unless the caller passes PollDraft.cleaned first; ready checks the blank count but
            // does not remove blanks.
            setBody(
                CreatePollRequest(
                    kind = CreatePollRequest.Kind.custom,
                    question = draft.question.trim(),
                    multiple = draft.multiple,
                    allowSuggestions = draft.suggestions,
                    options = draft.options.map { PollOptionInput(text = it.trim()) },
                ),
            )
        }
        val result: ApiResult<Poll> = when (response) {
            is ApiResult.Failure -> response
            is ApiResult.Success -> {
                val body = try {
                    response.value.body<Poll>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (body != null) ApiResult.Success(body) else ApiResult.Failure(unexpected(response.value))
            }
        }
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.value.toModel())
            is ApiResult.Failure -> result
        }
    }

    /** A date poll with one option per start time in [dates]. */
    suspend fun startDatePoll(
        eventId: String,
        dates: List<Instant>,
        multiple: Boolean = true,
        suggestions: Boolean = true,
    ): ApiResult<EventPoll> {
        val response = api.execute(authorized = true) {
            method = HttpMethod.Post
            url("/v1/events/$eventId/polls")
            // No question is set for a date poll; the options carry only start times, so their
            // labels come from the server or are empty.
            setBody(
                CreatePollRequest(
                    kind = CreatePollRequest.Kind.date,
                    multiple = multiple,
                    allowSuggestions = suggestions,
                    options = dates.map { PollOptionInput(startsAt = it) },
                ),
            )
        }
        val result: ApiResult<Poll> = when (response) {
            is ApiResult.Failure -> response
            is ApiResult.Success -> {
                val body = try {
                    response.value.body<Poll>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (body != null) ApiResult.Success(body) else ApiResult.Failure(unexpected(response.value))
            }
        }
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.value.toModel())
            is ApiResult.Failure -> result
        }
    }

    /** A place poll with one option per picked place in [places]. */
    suspend fun startPlacePoll(
        eventId: String,
        places: List<PlacePick>,
        multiple: Boolean,
        suggestions: Boolean,
    ): ApiResult<EventPoll> {
        val response = api.execute(authorized = true) {
            method = HttpMethod.Post
            url("/v1/events/$eventId/polls")
            // Each place becomes either a reference by id or a new place, as toOption decides.
            setBody(
                CreatePollRequest(
                    kind = CreatePollRequest.Kind.place,
                    multiple = multiple,
                    allowSuggestions = suggestions,
                    options = places.map { it.toOption() },
                ),
            )
        }
        val result: ApiResult<Poll> = when (response) {
            is ApiResult.Failure -> response
            is ApiResult.Success -> {
                val body = try {
                    response.value.body<Poll>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (body != null) ApiResult.Success(body) else ApiResult.Failure(unexpected(response.value))
            }
        }
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.value.toModel())
            is ApiResult.Failure -> result
        }
    }

    /** Sets the caller's vote to [optionIds]. */
    suspend fun vote(
        eventId: String,
        pollId: String,
        optionIds: Set<String>,
    ): ApiResult<EventPoll> {
        val response = api.execute(authorized = true) {
            method = HttpMethod.Put
            url("/v1/events/$eventId/polls/$pollId/votes")
            setBody(
                buildJsonObject {
                    // The body has the form {"option_ids": [...]}; for example, the set {"a", "b"}
                    // gives ["a", "b"], and an empty set sends an empty array. Because the
                    // parameter is a Set, the same id can never be sent twice.
                    put("option_ids", JsonArray(optionIds.map(::JsonPrimitive)))
                },
            )
        }
        val result: ApiResult<Poll> = when (response) {
            is ApiResult.Failure -> response
            is ApiResult.Success -> {
                val body = try {
                    response.value.body<Poll>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (body != null) ApiResult.Success(body) else ApiResult.Failure(unexpected(response.value))
            }
        }
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.value.toModel())
            is ApiResult.Failure -> result
        }
    }

    /** Adds one option: a label, a date-time or a place. */
    suspend fun addOption(
        eventId: String,
        pollId: String,
        option: NewOption,
    ): ApiResult<EventPoll> {
        val response = api.execute(authorized = true) {
            method = HttpMethod.Post
            url("/v1/events/$eventId/polls/$pollId/options")
            // The same options endpoint is used for every option type; only a label is trimmed,
            // while dates and places are sent unchanged.
            setBody(
                // One endpoint for all option kinds; each fills its own field.
                when (option) {
                    is NewOption.Label -> PollOptionInput(text = option.text.trim())
                    is NewOption.Date -> PollOptionInput(startsAt = option.startsAt)
                    is NewOption.Place -> option.place.toOption()
                },
            )
        }
        val result: ApiResult<Poll> = when (response) {
            is ApiResult.Failure -> response
            is ApiResult.Success -> {
                val body = try {
                    response.value.body<Poll>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (body != null) ApiResult.Success(body) else ApiResult.Failure(unexpected(response.value))
            }
        }
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.value.toModel())
            is ApiResult.Failure -> result
        }
    }

    /** Removes an option from a poll. */
    suspend fun deleteOption(
        eventId: String,
        pollId: String,
        optionId: String,
    ): ApiResult<EventPoll> {
        val response = api.execute(authorized = true) {
            method = HttpMethod.Delete
            // The request carries no body; the poll returned afterwards is mapped with toModel
            // like the other calls.
            url("/v1/events/$eventId/polls/$pollId/options/$optionId")
        }
        val result: ApiResult<Poll> = when (response) {
            is ApiResult.Failure -> response
            is ApiResult.Success -> {
                val body = try {
                    response.value.body<Poll>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (body != null) ApiResult.Success(body) else ApiResult.Failure(unexpected(response.value))
            }
        }
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.value.toModel())
            is ApiResult.Failure -> result
        }
    }

    /** Deletes a poll. */
    suspend fun delete(eventId: String, pollId: String): ApiResult<Unit> {
        val response = api.execute(authorized = true) {
            method = HttpMethod.Delete
            url("/v1/events/$eventId/polls/$pollId")
        }
        // Unlike the other calls, there is no mapping step, because the decoded Unit is itself the
        // result.
        return when (response) {
            is ApiResult.Failure -> response
            is ApiResult.Success -> {
                val body = try {
                    // Even though the content is ignored, the body is still read, so a conversion
                    // error here is reported as unexpected just as it is elsewhere.
                    response.value.body<Unit>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (body != null) ApiResult.Success(body) else ApiResult.Failure(unexpected(response.value))
            }
        }
    }

    /** Closes [pollId], optionally with [optionId] as the chosen option. */
    suspend fun close(
        eventId: String,
        pollId: String,
        optionId: String? = null,
    ): ApiResult<EventPoll> {
        val response = api.execute(authorized = true) {
            method = HttpMethod.Post
            url("/v1/events/$eventId/polls/$pollId/close")
            setBody(
                buildJsonObject {
                    // If optionId is null the body is the empty object {}; with "o1" it is
                    // {"option_id": "o1"}.
                    optionId?.let { put("option_id", JsonPrimitive(it)) }
                },
            )
        }
        val result: ApiResult<Poll> = when (response) {
            is ApiResult.Failure -> response
            is ApiResult.Success -> {
                val body = try {
                    response.value.body<Poll>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (body != null) ApiResult.Success(body) else ApiResult.Failure(unexpected(response.value))
            }
        }
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.value.toModel())
            is ApiResult.Failure -> result
        }
    }

    /** The first open poll of [kind], else the last poll of that kind, or null if there is none. */
    suspend fun latestPoll(
        eventId: String,
        kind: PollKind,
    ): ApiResult<EventPoll?> {
        val response = api.execute(authorized = true) {
            method = HttpMethod.Get
            url("/v1/events/$eventId/polls")
        }
        val result: ApiResult<ListPolls200Response> = when (response) {
            is ApiResult.Failure -> response
            is ApiResult.Success -> {
                val body = try {
                    response.value.body<ListPolls200Response>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (body != null) ApiResult.Success(body) else ApiResult.Failure(unexpected(response.value))
            }
        }
        return when (result) {
            is ApiResult.Success -> {
                // Filtering happens after toModel, so a request for Custom also matches polls of
                // kinds the API adds later. Date polls have their options sorted before the choice
                // is made.
                val same = result.value.items.map(Poll::toModel).filter { it.kind == kind }
                // An open poll is preferred over any closed one; for example, [closed A, open B,
                // open C] gives B, [closed A, closed B] gives B, and an empty list gives null.
                ApiResult.Success(same.firstOrNull { !it.closed } ?: same.lastOrNull())
            }
            is ApiResult.Failure -> result
        }
    }
}
