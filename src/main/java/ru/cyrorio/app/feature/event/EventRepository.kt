/*
 * Wraps the server's event endpoints behind ApiClient. Each public method builds an authorized
 * request inside api.execute. When the call succeeds, it decodes the response body into the
 * expected type. A body that fails to decode becomes Failure(unexpected(response)), and failures
 * from execute pass through unchanged. weather adds one more step: it turns the
 * forecast_unavailable server error into Success(null). The private and internal mappers at the
 * bottom turn the generated API models for events, participants and forecast sky into the app's
 * own models. The class holds no state besides api, so calls are independent; only participant
 * paging passes a cursor from one call to the next.
 */
package ru.cyrorio.app.feature.event

import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.serialization.ContentConvertException
import kotlin.time.Instant
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import ru.cyrorio.api.model.ErrorCode
import ru.cyrorio.api.model.Event
import ru.cyrorio.api.model.ListParticipants200Response
import ru.cyrorio.api.model.RemindPending200Response
import ru.cyrorio.api.model.SetEventNotificationsRequest
import ru.cyrorio.app.core.network.ApiClient
import ru.cyrorio.app.core.network.ApiError
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.Page
import ru.cyrorio.app.core.network.unexpected
import ru.cyrorio.app.feature.events.WayStatus
import ru.cyrorio.api.model.Forecast as ForecastDto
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

/**
 * Активное событие: карточка, список участников, погода и действия участника.
 * Каждый ответ разбирается в тело; тело, которое не удалось разобрать, становится
 * [ApiResult.Failure] с `unexpected`.
 */
class EventRepository(private val api: ApiClient) {

    /** Карточка события: [EventDetail] или [ApiError]. */
    suspend fun get(id: String): ApiResult<EventDetail> =
        when (
            val r = api.execute(authorized = true) {
                // The id is placed straight into the path, so id "abc" requests GET
                // /v1/events/abc.
                method = HttpMethod.Get
                url("/v1/events/$id")
            }
        ) {
            is ApiResult.Success -> {
                // Only the two conversion exceptions are caught here, so any other exception
                // thrown while reading the body reaches the caller. body is null only when one of
                // these catches ran, because a successful decode returns a non-null Event.
                val body: Event? = try {
                    r.value.body<Event>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (body != null) {
                    // toDetail fills both the list-style EventItem and the extra detail fields
                    // from the same Event.
                    ApiResult.Success(body.toDetail())
                } else {
                    ApiResult.Failure(unexpected(r.value))
                }
            }
            is ApiResult.Failure -> r
        }

    /**
     * To fetch the next page, pass the nextCursor of the returned Page back in as cursor. The
     * repository keeps no paging state of its own, so the caller must carry the cursor between
     * calls.
     */
    suspend fun participants(id: String, cursor: String?): ApiResult<Page<Participant>> =
        when (
            val r = api.execute(authorized = true) {
                method = HttpMethod.Get
                url("/v1/events/$id/participants")
                // The first page is requested without a cursor. Every page asks for at most
                // PARTICIPANTS_PAGE participants.
                if (cursor != null) parameter("cursor", cursor)
                parameter("limit", PARTICIPANTS_PAGE)
            }
        ) {
            is ApiResult.Success -> {
                val body: ListParticipants200Response? = try {
                    r.value.body<ListParticipants200Response>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (body != null) {
                    // Items keep their server order, and each one goes through the private
                    // ApiParticipant.toModel below. An empty items list gives an empty Page that
                    // still carries body.nextCursor as received.
                    ApiResult.Success(Page(body.items.map { it.toModel() }, body.nextCursor))
                } else {
                    ApiResult.Failure(unexpected(r.value))
                }
            }
            is ApiResult.Failure -> r
        }

    /**
     * Отключить/включить уведомления события. PATCH body `SetEventNotificationsRequest(muted)`.
     */
    suspend fun setMuted(id: String, muted: Boolean): ApiResult<Unit> =
        when (
            val r = api.execute(authorized = true) {
                method = HttpMethod.Patch
                url("/v1/events/$id/notifications")
                // muted=true is sent to silence the event's notifications and false to restore
                // them; the same endpoint and verb serve both.
                setBody(SetEventNotificationsRequest(muted))
            }
        ) {
            is ApiResult.Success -> {
                // No payload is used, but the body is still decoded as Unit, so a conversion
                // failure is reported as unexpected, just as in the other methods.
                val body: Unit? = try {
                    r.value.body<Unit>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (body != null) {
                    ApiResult.Success(body)
                } else {
                    ApiResult.Failure(unexpected(r.value))
                }
            }
            is ApiResult.Failure -> r
        }

    /**
     * Прогноз на момент события. Погода — рекомендация: `forecast_unavailable` →
     * `Success(null)` (нейтральное состояние), а не ошибка; прочие отказы → [ApiError].
     * GET → ретраится.
     */
    suspend fun weather(at: GeoPoint, startsAt: Instant): ApiResult<Forecast?> {
        // The decoded DTO or the failure is first collected into a single ApiResult, so the
        // forecast_unavailable check below can inspect it before anything is converted to the app
        // model.
        val result: ApiResult<ForecastDto> =
            when (
                val r = api.execute(authorized = true) {
                    method = HttpMethod.Get
                    url("/v1/geo/weather")
                    parameter("lat", at.lat)
                    parameter("lon", at.lon)
                    // kotlin.time.Instant.toString produces ISO-8601 text, so the server gets the
                    // event start as a timestamp string, not epoch millis.
                    parameter("at", startsAt.toString())
                }
            ) {
                is ApiResult.Success -> {
                    val d: ForecastDto? = try {
                        r.value.body<ForecastDto>()
                    } catch (e: ContentConvertException) {
                        null
                    } catch (e: NoTransformationFoundException) {
                        null
                    }
                    if (d != null) {
                        ApiResult.Success<ForecastDto>(d)
                    } else {
                        ApiResult.Failure(unexpected(r.value))
                    }
                }
                is ApiResult.Failure -> r
            }
        // Only a server error with code forecast_unavailable becomes Success(null). Any other
        // ApiError, including a body that failed to parse, is passed on as a Failure.
        return when {
            // The first branch must stay ahead of else. Failure(Server with code
            // forecast_unavailable) becomes Success(null), while Failure(Server with any other
            // code) or a transport failure falls to else and is returned as is. The error fields
            // are read only after the is-checks smart-cast result.
            result is ApiResult.Failure &&
                result.error is ApiError.Server &&
                result.error.code == ErrorCode.forecast_unavailable ->
                ApiResult.Success(null)
            // Only sky is converted; tempC and precipChance are copied unchanged, and any sky
            // value without a listed match becomes Sky.Unknown.
            result is ApiResult.Success ->
                ApiResult.Success(
                    Forecast(result.value.tempC, result.value.precipChance, result.value.sky.toModel()),
                )
            else -> result as ApiResult.Failure
        }
    }

    /** Удалить событие. */
    suspend fun delete(id: String): ApiResult<Unit> =
        when (
            val r = api.execute(authorized = true) {
                // Deletes the whole event, not the caller's participation; leave below is the call
                // for that.
                method = HttpMethod.Delete
                url("/v1/events/$id")
            }
        ) {
            is ApiResult.Success -> {
                val body: Unit? = try {
                    r.value.body<Unit>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (body != null) {
                    ApiResult.Success(body)
                } else {
                    ApiResult.Failure(unexpected(r.value))
                }
            }
            is ApiResult.Failure -> r
        }

    /** Пнуть неотметившихся. Результат — скольким отправлено. */
    suspend fun remind(id: String): ApiResult<Int> =
        when (
            val r = api.execute(authorized = true) {
                // The POST has no body, and success yields the reminded count exactly as the
                // server reports it.
                method = HttpMethod.Post
                url("/v1/events/$id/remind")
            }
        ) {
            is ApiResult.Success -> {
                val body: RemindPending200Response? = try {
                    r.value.body<RemindPending200Response>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (body != null) {
                    // Only the count is kept; the rest of RemindPending200Response is ignored.
                    ApiResult.Success(body.reminded)
                } else {
                    ApiResult.Failure(unexpected(r.value))
                }
            }
            is ApiResult.Failure -> r
        }

    /**
     * «+1»: включить/выключить свой плюс-один. `on=true` → PUT, `false` → DELETE;
     * оба ретраятся.
     */
    suspend fun setPlusOne(id: String, on: Boolean): ApiResult<Unit> =
        when (
            val r = api.execute(authorized = true) {
                // Both states use the same URL, so the plus-one is switched on or off by the verb
                // alone, and neither request has a body.
                method = if (on) HttpMethod.Put else HttpMethod.Delete
                url("/v1/events/$id/plus-one")
            }
        ) {
            is ApiResult.Success -> {
                val body: Unit? = try {
                    r.value.body<Unit>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (body != null) {
                    ApiResult.Success(body)
                } else {
                    ApiResult.Failure(unexpected(r.value))
                }
            }
            is ApiResult.Failure -> r
        }

    /**
     * «Я в пути / Я тут»: проставить свой way-флаг или снять (`status == null`).
     * PUT и DELETE ретраятся. Body PUT: {status, eta_minutes?}.
     */
    suspend fun setWay(id: String, status: WayStatus?, etaMinutes: Int?): ApiResult<Unit> =
        when (
            val r = api.execute(authorized = true) {
                url("/v1/events/$id/way")
                // A null status clears the flag with a DELETE that sends no body, and etaMinutes
                // is ignored in that case.
                if (status == null) {
                    method = HttpMethod.Delete
                } else {
                    method = HttpMethod.Put
                    setBody(
                        buildJsonObject {
                            // Every status other than WayStatus.OnWay is sent as "there". For
                            // example, OnWay with etaMinutes 15 sends
                            // {"status":"on_way","eta_minutes":15}, and any other status with a
                            // null eta sends {"status":"there"}.
                            put("status", if (status == WayStatus.OnWay) "on_way" else "there")
                            // When etaMinutes is null, the eta_minutes key is left out entirely
                            // rather than sent as JSON null.
                            if (etaMinutes != null) put("eta_minutes", etaMinutes)
                        },
                    )
                }
            }
        ) {
            is ApiResult.Success -> {
                val body: Unit? = try {
                    r.value.body<Unit>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (body != null) {
                    ApiResult.Success(body)
                } else {
                    ApiResult.Failure(unexpected(r.value))
                }
            }
            is ApiResult.Failure -> r
        }

    /**
     * Removes the caller from the event with a bodyless POST, and returns Unit on success.
     */
    suspend fun leave(id: String): ApiResult<Unit> =
        when (
            val r = api.execute(authorized = true) {
                method = HttpMethod.Post
                url("/v1/events/$id/leave")
            }
        ) {
            is ApiResult.Success -> {
                val body: Unit? = try {
                    r.value.body<Unit>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (body != null) {
                    ApiResult.Success(body)
                } else {
                    ApiResult.Failure(unexpected(r.value))
                }
            }
            is ApiResult.Failure -> r
        }
}

/**
 * Sent as the limit parameter on every participants request, so one call returns no more than 100
 * entries.
 */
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
        place = placeName.ifBlank { address },
        cancelled = status == Event.Status.cancelled,
        ownerName = if (owner.isDeleted) "" else owner.toPerson().name,
        isOwner = myRole == Event.MyRole.owner,
        rsvp = myRsvp?.value?.let(::rsvpOf),
        unread = unreadCount,
        participantCount = participantCount,
        goingCount = goingCount,
        going = going.map { it.toPerson() },
        albumCount = albumCount,
        placeVoting = placeVoting,
        repeating = seriesId != null,
        repeat = seriesFrequency?.value?.let(::frequencyOf),
        open = privacy == Event.Privacy.open,
        joinRequest = myJoinRequest?.value?.let(::joinRequestOf),
        endsAt = endsAt,
        photoUrl = cover.photoUrl,
        duotone = cover.duotone.toDuotone(),
        layout = cover.layout.toLayout(),
        size = cover.propertySize.toSize(),
        answerBy = answerBy,
        remindedAt = remindedAt,
        pendingCount = pendingCount,
        guestsAllowed = guestsAllowed,
        approveWebGuests = approveWebGuests ?: false,
        guestCount = guestCount,
        myPlusOne = myPlusOne,
        myWay = wayOf(myWayStatus?.value),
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
    location = lat?.let { latitude -> lon?.let { longitude -> GeoPoint(latitude, longitude) } },
    owner = owner.toPerson(),
    ownerUsername = owner.username.takeIf { !owner.isDeleted },
    muted = muted,
    seriesId = seriesId,
    placeId = placeId,
    // null, если вид места не указан.
    placeKind = placeKind?.toModel(),
    placeDetails = placeDetails.toModel(),
    placeDetailsHidden = placeDetailsHidden,
    previousStartsAt = previousStartsAt,
    previousPlaceName = previousPlaceName,
)

/**
 * The display name falls back to username when name is blank, and to an empty string when username
 * is also null. For example, name "" with username "kit" gives "kit", and name " " with username
 * null gives "". username is still kept separately and unchanged. rsvp is always mapped through
 * rsvpOf. The way status may be null and is passed to wayOf as is.
 */
private fun ApiParticipant.toModel(): Participant = Participant(
    id = userId,
    person = Person(
        name = name.ifBlank { username.orEmpty() },
        avatarUrl = avatarUrl,
        deleted = isDeleted,
    ),
    isOwner = role == ApiParticipant.Role.owner,
    rsvp = rsvpOf(rsvp.value),
    username = username,
    remindedAt = remindedAt,
    plusOne = plusOne,
    way = wayOf(wayStatus?.value),
    wayEta = wayEta,
    wayAt = wayAt,
)

// Небо из прогноза погоды → доменная модель.
private fun ForecastDto.Sky.toModel(): Sky = when (this) {
    // Each listed API sky value maps to the Sky constant of the same meaning; only the else branch
    // produces Sky.Unknown.
    ForecastDto.Sky.clear -> Sky.Clear
    ForecastDto.Sky.cloudy -> Sky.Cloudy
    ForecastDto.Sky.rain -> Sky.Rain
    ForecastDto.Sky.snow -> Sky.Snow
    ForecastDto.Sky.fog -> Sky.Fog
    ForecastDto.Sky.storm -> Sky.Storm
    // Прочие значения — Unknown.
    else -> Sky.Unknown
}
