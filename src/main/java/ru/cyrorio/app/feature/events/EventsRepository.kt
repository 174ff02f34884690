/*
 * Turns the generated API models into the events screen's items and wraps the viewer's event
 * endpoints behind ApiClient. Every request is built in an authorized execute block, then passed
 * through decode or mapBody, which turn the raw HttpResponse into a typed ApiResult and turn
 * unreadable bodies into failures. The list and calendar reads also write successful results into
 * the EventsCache held in offline: list does this only for pages fetched without a cursor, and
 * calendar only when remember is set. The RSVP call also chains the push-moment and analytics
 * hooks onto its result.
 */
package ru.cyrorio.app.feature.events

import ru.cyrorio.api.model.EventSummary
import ru.cyrorio.api.model.Profile
import ru.cyrorio.app.core.designsystem.toCoverTheme
import ru.cyrorio.app.core.designsystem.toDuotone
import ru.cyrorio.app.core.designsystem.toLayout
import ru.cyrorio.app.core.designsystem.toSize
import ru.cyrorio.app.feature.eventform.Frequency
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import io.ktor.serialization.ContentConvertException
import kotlin.time.Clock
import kotlin.time.Instant
import ru.cyrorio.api.model.Calendar200Response
import ru.cyrorio.api.model.FriendsFeed200Response
import ru.cyrorio.api.model.ListEvents200Response
import ru.cyrorio.api.model.ListFriends200Response
import ru.cyrorio.api.model.Me
import ru.cyrorio.api.model.SetRsvpRequest
import ru.cyrorio.app.core.analytics.trackOnSuccess
import ru.cyrorio.app.core.network.ApiClient
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.IdempotencyKey
import ru.cyrorio.app.core.network.Page
import ru.cyrorio.app.core.network.idempotencyKey
import ru.cyrorio.app.core.network.unexpected
import ru.cyrorio.app.core.push.pushMomentOnSuccess
import ru.cyrorio.app.core.storage.CacheStore
import ru.cyrorio.app.core.storage.NoCache

/**
 * Maps the generated API models to the events screen's own models.
 */

internal fun EventSummary.toModel(): EventItem = EventItem(
    id = id,
    title = title,
    theme = cover.theme.toCoverTheme(),
    photoUrl = cover.photoUrl,
    duotone = cover.duotone.toDuotone(),
    layout = cover.layout.toLayout(),
    size = cover.propertySize.toSize(),
    startsAt = startsAt,
    timezone = timezone,
    place = placeName.ifBlank { address },
    cancelled = status == EventSummary.Status.cancelled,
    ownerName = if (owner.isDeleted) "" else owner.displayName(),
    isOwner = myRole == EventSummary.MyRole.owner,
    rsvp = myRsvp?.let { rsvpOf(it.value) },
    unread = unreadCount,
    participantCount = participantCount,
    goingCount = goingCount,
    going = going.map { it.toPerson() },
    albumCount = albumCount,
    placeVoting = placeVoting,
    repeating = seriesId != null,
    repeat = seriesFrequency?.let { frequencyOf(it.value) },
    endsAt = endsAt,
    open = privacy == EventSummary.Privacy.open,
    joinRequest = myJoinRequest?.let { joinRequestOf(it.value) },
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
)

/** The wire RSVP token → [Rsvp]; anything unknown reads as pending. */
internal fun rsvpOf(raw: String): Rsvp = when (raw) {
    "going" -> Rsvp.Going
    "maybe" -> Rsvp.Maybe
    "not_going" -> Rsvp.NotGoing
    else -> Rsvp.Pending
}

/**
 * Only the two tokens below map to a value; any other token gives null, the same as a missing
 * field.
 */
internal fun joinRequestOf(raw: String): JoinRequest? = when (raw) {
    "pending" -> JoinRequest.Pending
    "declined" -> JoinRequest.Declined
    else -> null
}

/**
 * The name comes from displayName, so a blank name falls back to the username; the deleted flag is
 * copied as is.
 */
internal fun Profile.toPerson() = Person(name = displayName(), avatarUrl = avatarUrl, deleted = isDeleted)

/**
 * A blank name uses the username, and a null username gives an empty string: name " " with
 * username null yields "".
 */
private fun Profile.displayName(): String = name.ifBlank { username.orEmpty() }

/** The wire token → [Frequency]; unknown values give null. */
internal fun frequencyOf(wire: String): Frequency? = Frequency.entries.find { it.name.lowercase() == wire }

/** Reads and RSVPs to the viewer's events (`/v1/events` family) and the friends feed. */
class EventsRepository(
    private val api: ApiClient,
    cache: CacheStore = NoCache,
    clock: Clock = Clock.System,
) {
    /**
     * Snapshot store built from the constructor's cache and clock; list and calendar write to it,
     * and callers reach it through this public property.
     */
    val offline = EventsCache(cache, clock)

    /** The first page (no `cursor`) refreshes the offline list cache on success. */
    suspend fun list(
        tab: EventsTab,
        cursor: String?,
        onlyPending: Boolean = false,
    ): ApiResult<Page<EventItem>> {
        // Friends reads the separate feed endpoint, which ignores onlyPending; Upcoming and Past
        // both go through mine.
        val result = if (tab == EventsTab.Friends) {
            friendsFeed(cursor)
        } else {
            mine(tab, cursor, onlyPending)
        }
        // Only a successful first page is saved, so later pages and failures leave the stored list
        // as it was.
        if (cursor == null && result is ApiResult.Success) {
            offline.saveList(tab, onlyPending, result.value.items)
        }
        return result
    }

    /** Server-side search over the viewer's events: a single page of up to
     *  [SEARCH_LIMIT] items. */
    suspend fun search(query: String, tab: EventsTab): ApiResult<Page<EventItem>> =
        mine(tab, cursor = null, onlyPending = false, query = query, limit = SEARCH_LIMIT)

    /**
     * Shared by list and search: search passes a query and SEARCH_LIMIT, while list keeps the
     * PAGE_SIZE default and a possible cursor.
     */
    private suspend fun mine(
        tab: EventsTab,
        cursor: String?,
        onlyPending: Boolean,
        query: String? = null,
        limit: Int = PAGE_SIZE,
    ): ApiResult<Page<EventItem>> =
        api.execute(authorized = true) {
            method = HttpMethod.Get
            url("/v1/events")
            // Any tab but Past asks for upcoming events, so a search called with the Friends tab
            // also searches upcoming events.
            parameter("filter", if (tab == EventsTab.Past) "past" else "upcoming")
            // The sort parameter is sent only for Past; other tabs get the server's default order.
            if (tab == EventsTab.Past) parameter("sort", "-starts_at")
            // With onlyPending the query also adds rsvp=pending; search always passes false.
            if (onlyPending) parameter("rsvp", "pending")
            if (query != null) parameter("q", query)
            cursor?.let { parameter("cursor", it) }
            parameter("limit", limit)
        }.mapBody<ListEvents200Response, Page<EventItem>> {
            // Each summary goes through toModel, and the server's nextCursor is passed on
            // unchanged for the next call.
            Page(items = items.map(EventSummary::toModel), nextCursor = nextCursor)
        }

    /** Events for a calendar window. When [remember] is set, a successful result
     *  refreshes the offline calendar snapshot for that window. */
    suspend fun calendar(
        from: Instant,
        to: Instant,
        remember: Boolean = false,
    ): ApiResult<List<EventItem>> {
        val window = api.execute(authorized = true) {
            method = HttpMethod.Get
            url("/v1/calendar")
            // Both bounds are sent in the Instant.toString form, which is ISO-8601.
            parameter("from", from.toString())
            parameter("to", to.toString())
        }.mapBody<Calendar200Response, List<EventItem>> { items.map(EventSummary::toModel) }
        // The snapshot is stored together with its from and to bounds, and only for a successful
        // window when remember is true.
        if (remember && window is ApiResult.Success) offline.saveCalendar(window.value, from, to)
        return window
    }

    /** The signed-in user's registration instant. */
    suspend fun registeredAt(): ApiResult<Instant> =
        api.execute(authorized = true) {
            method = HttpMethod.Get
            url("/v1/users/me")
        }.mapBody<Me, Instant> { createdAt }

    private suspend fun friendsFeed(cursor: String?): ApiResult<Page<EventItem>> =
        api.execute(authorized = true) {
            method = HttpMethod.Get
            url("/v1/feed/friends")
            cursor?.let { parameter("cursor", it) }
            // The feed page size is the literal 20, not PAGE_SIZE, and the feed takes no filter
            // parameters.
            parameter("limit", 20)
        }.mapBody<FriendsFeed200Response, Page<EventItem>> {
            // Each feed entry's event is mapped as usual, then its going list is replaced by the
            // friends going from the feed entry.
            Page(
                items = items.map { it.event.toModel().copy(
                    going = it.friendsGoing.map { p -> p.toPerson() },
                ) },
                nextCursor = nextCursor,
            )
        }

    /** Whether the viewer has any friends. */
    suspend fun hasFriends(): ApiResult<Boolean> =
        api.execute(authorized = true) {
            method = HttpMethod.Get
            url("/v1/friends")
            // One item is enough to answer the question: the result is true when the page holds at
            // least one friend.
            parameter("limit", 1)
        }.mapBody<ListFriends200Response, Boolean> { items.isNotEmpty() }

    /** Ask to join an event. [key] is sent as the request's idempotency key. */
    suspend fun requestJoin(eventId: String, key: IdempotencyKey): ApiResult<Unit> =
        api.execute(authorized = true) {
            method = HttpMethod.Post
            url("/v1/events/$eventId/join-requests")
            // The caller supplies the key, so a retry that reuses it sends the same idempotency
            // key.
            idempotencyKey(key)
        }.decode<Unit>()

    /** Cancel the viewer's own pending join request. */
    suspend fun cancelJoin(eventId: String): ApiResult<Unit> =
        api.execute(authorized = true) {
            // The path's mine segment addresses the viewer's own request, so no request id is
            // needed.
            method = HttpMethod.Delete
            url("/v1/events/$eventId/join-requests/mine")
        }.decode<Unit>()

    /** Sends the viewer's RSVP; [Rsvp.Pending] is sent as not going. Going and maybe
     *  answers also trigger the push moment on success. */
    suspend fun answer(eventId: String, rsvp: Rsvp): ApiResult<Unit> =
        api.execute(authorized = true) {
            method = HttpMethod.Post
            url("/v1/events/$eventId/rsvp")
            setBody(
                SetRsvpRequest(
                    status = when (rsvp) {
                        Rsvp.Going -> SetRsvpRequest.Status.going
                        // Pending has no wire value of its own here and is sent as not_going, just
                        // like NotGoing.
                        Rsvp.NotGoing, Rsvp.Pending -> SetRsvpRequest.Status.not_going
                        Rsvp.Maybe -> SetRsvpRequest.Status.maybe
                    },
                ),
            )
        }.decode<Unit>()
            .let { if (rsvp == Rsvp.Going || rsvp == Rsvp.Maybe) it.pushMomentOnSuccess() else it }
            .trackOnSuccess("rsvp", "answer" to rsvp.name.lowercase())

    companion object {
        /** Default page size for event listings. */
        const val PAGE_SIZE = 20

        /** Page size used by [search]. */
        const val SEARCH_LIMIT = 100
    }
}

/** Reads the response body as [T]; a body that can't be converted becomes a failure
 *  describing the unexpected response. */
private suspend inline fun <reified T : Any> ApiResult<HttpResponse>.decode(): ApiResult<T> =
    when (this) {
        is ApiResult.Failure -> this
        is ApiResult.Success -> {
            // Only the two conversion exceptions are caught and turned into null; any other
            // exception from body() propagates to the caller.
            val body: T? = try {
                value.body<T>()
            } catch (e: ContentConvertException) {
                null
            } catch (e: NoTransformationFoundException) {
                null
            }
            // A null body, from either caught exception, becomes a failure that unexpected builds
            // from the raw response.
            if (body != null) ApiResult.Success(body) else ApiResult.Failure(unexpected(value))
        }
    }

/** Reads the response body as [T] and maps a successful result with [transform]. */
private suspend inline fun <reified T : Any, R> ApiResult<HttpResponse>.mapBody(
    transform: T.() -> R,
): ApiResult<R> =
    when (val decoded = decode<T>()) {
        is ApiResult.Success -> ApiResult.Success(decoded.value.transform())
        is ApiResult.Failure -> decoded
    }
