// Backend stand-in: events. The viewer's lists (upcoming, past, calendar, friends' feed), one event
// and what a member does with it (RSVP, join request, way, plus-one, mute, remind, leave, cover),
// and the weather for it, which here is computed from place and time instead of a weather service.
package ru.cyrorio.backend

import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.request.header
import io.ktor.server.routing.Route
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.patch
import io.ktor.server.routing.post
import io.ktor.server.routing.put
import kotlinx.serialization.json.JsonObject
import ru.cyrorio.api.model.Calendar200Response
import ru.cyrorio.api.model.CreateEventRequest
import ru.cyrorio.api.model.ErrorCode
import ru.cyrorio.api.model.Event
import ru.cyrorio.api.model.EventCover
import ru.cyrorio.api.model.EventSummary
import ru.cyrorio.api.model.Forecast
import ru.cyrorio.api.model.FriendsFeed200Response
import ru.cyrorio.api.model.FriendsFeedItem
import ru.cyrorio.api.model.ListEvents200Response
import ru.cyrorio.api.model.ListParticipants200Response
import ru.cyrorio.api.model.Participant
import ru.cyrorio.api.model.PlaceDetails
import ru.cyrorio.api.model.PlaceKind
import ru.cyrorio.api.model.RemindPending200Response
import ru.cyrorio.api.model.SetEventNotificationsRequest
import ru.cyrorio.api.model.SetRsvpRequest
import kotlin.math.abs
import kotlin.math.cos
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Instant

/** The entry of a wire enum (whose toString is its wire value) spelled [value]. */
inline fun <reified E : Enum<E>> wireEnum(value: String): E =
    enumValues<E>().firstOrNull { it.toString() == value } ?: invalid(ErrorCode.bad_value)

private const val NO_TITLE = "Введите название встречи."
private const val ENDS_TOO_EARLY = "Встреча должна закончиться позже, чем начнётся."

val EMPTY_DETAILS = PlaceDetails("", "", "", "", "", "", "", "", "", "", "", false)

/** The id an earlier create call with the same Idempotency-Key made, if any. */
fun createdBefore(userId: String, key: String?): String? = key?.let { Store.created["$userId/$it"] }
fun rememberCreated(userId: String, key: String?, id: String) { if (key != null) Store.created["$userId/$key"] = id }

fun event(id: String): EventRec = Store.events[id]?.takeUnless { it.deleted } ?: notFound(ErrorCode.event_not_found)

fun EventRec.member(user: User): Member = members[user.id] ?: forbidden(ErrorCode.not_member)

/** The caller and the event in the path, which the caller must be a member of. */
fun ApplicationCall.memberEvent(): Pair<User, EventRec> {
    val me = me()
    val e = event(path("id"))
    e.member(me)
    return me to e
}

fun EventRec.owned(user: User): EventRec = also { if (ownerId != user.id) forbidden(ErrorCode.not_owner) }

fun EventRec.active(): EventRec = also { if (cancelled) conflict(ErrorCode.event_cancelled) }

/** A member may see the event; so may a friend of a member if it is open (the feed) and anyone who asked to join. */
fun EventRec.visibleTo(user: User): EventRec = also {
    if (user.id in members) return@also
    if (privacy == "open" && members.keys.any { areFriends(it, user.id) }) return@also
    if (Store.joinRequests.values.any { it.eventId == id && it.userId == user.id }) return@also
    forbidden(ErrorCode.not_member)
}

/** [user]'s request to join this event while it waits for the organizer. */
fun EventRec.pendingRequest(user: User): JoinReq? =
    Store.joinRequests.values.firstOrNull { it.eventId == id && it.userId == user.id && it.status == "pending" }

fun EventRec.askToJoin(user: User) = JoinReq(newId("j"), id, user.id, now()).also { Store.joinRequests[it.id] = it }

/** The moment an event counts as over: its end, or three hours after its start. */
fun EventRec.endsBy(): Instant? = endsAt ?: startsAt?.plus(3.hours)

fun EventRec.isPast(at: Instant = now()) = endsBy()?.let { it < at } ?: false

fun EventRec.cover() = EventCover(
    wireEnum(coverTheme), coverKey?.let(::fileUrl), wireEnum(coverDuotone), wireEnum(coverLayout), wireEnum(coverSize),
)

fun EventRec.going(): List<Member> = members.values.filter { it.rsvp == "going" }

/** The members other than the organizer who haven't answered yet: whom a reminder reaches. */
fun EventRec.silent(): List<Member> = members.values.filter { it.rsvp == "pending" && it.userId != ownerId }

fun EventRec.unreadFor(user: User): Int {
    val upTo = members[user.id]?.readUpTo
    return Store.messages.values.count {
        it.eventId == id && !it.deleted && it.authorId != null && it.authorId != user.id && (upTo == null || it.id > upTo)
    }
}

fun Member.toParticipant(): Participant {
    val u = user(userId)
    return Participant(
        userId, u.username, u.name, u.avatarUrl(), u.deletionRequestedAt != null,
        wireEnum(role), wireEnum(rsvp), joinedAt, remindedAt, plusOne, wayStatus?.let { wireEnum(it) }, wayEta, wayAt,
    )
}

fun EventRec.toEvent(viewer: User): Event {
    val me = members[viewer.id]
    val request = Store.joinRequests.values.lastOrNull { it.eventId == id && it.userId == viewer.id && it.status in setOf("pending", "declined") }
    val series = seriesId?.let { Store.series[it] }
    return Event(
        id = id, ownerId = ownerId, owner = user(ownerId).profile(), title = title, description = description,
        dressCode = dressCode, startsAt = startsAt, endsAt = endsAt, timezone = timezone, placeName = placeName,
        address = address, lat = lat, lon = lon, privacy = wireEnum(privacy),
        status = if (cancelled) Event.Status.cancelled else Event.Status.active,
        participantCount = members.size, myRole = me?.let { wireEnum(it.role) }, myRsvp = me?.let { wireEnum(it.rsvp) },
        muted = me?.muted ?: false, unreadCount = if (me != null) unreadFor(viewer) else 0, createdAt = createdAt,
        category = wireEnum(category), cover = cover(), placeId = placeId, answerBy = answerBy, remindedAt = remindedAt,
        pendingCount = if (ownerId == viewer.id) silent().size else 0,
        guestsAllowed = guestsAllowed, guestCount = going().count { it.plusOne } + webGuestsGoing(), myPlusOne = me?.plusOne ?: false,
        myWayStatus = me?.wayStatus?.let { wireEnum(it) }, myWayEta = me?.wayEta, myWayAt = me?.wayAt,
        onWayCount = members.values.count { it.wayStatus == "on_way" },
        thereCount = members.values.count { it.wayStatus == "there" },
        seriesId = seriesId, myJoinRequest = if (me == null) request?.let { wireEnum(it.status) } else null,
        goingCount = going().size,
        going = going().map { user(it.userId).profile() },
        albumCount = Store.album.values.count { it.eventId == id },
        placeVoting = Store.polls.values.any { it.eventId == id && it.kind == "place" && it.closedAt == null },
        checklist = Store.checklist.values.filter { it.eventId == id }.sortedBy { it.position }.map { it.toModel() },
        placeKind = placeKind, placeDetails = if (me != null) placeDetails ?: EMPTY_DETAILS else EMPTY_DETAILS,
        placeDetailsHidden = me == null && placeDetails != null,
        previousStartsAt = previousStartsAt, previousPlaceName = previousPlaceName,
        approveWebGuests = approveWebGuests, seriesFrequency = series?.let { wireEnum(it.frequency) },
    )
}

/** The same event in list form (the list item carries the same keys less the detail ones). */
fun EventRec.toSummary(viewer: User): EventSummary =
    wire.decodeFromJsonElement(EventSummary.serializer(), wire.encodeToJsonElement(Event.serializer(), toEvent(viewer)))

fun myEvents(user: User) = Store.events.values.filter { !it.deleted && user.id in it.members }

private fun upcomingOrder(e: EventRec) = e.startsAt ?: Instant.DISTANT_FUTURE

/** Copies a saved place onto the event. */
fun EventRec.usePlace(placeId: String?) {
    this.placeId = placeId
    if (placeId == null) return
    val place = Store.places[placeId]?.takeUnless { it.deleted } ?: notFound(ErrorCode.place_not_found)
    placeName = place.name
    address = place.address
    lat = place.lat
    lon = place.lon
    placeKind = place.kind
    placeDetails = place.details
}

fun createEvent(owner: User, req: CreateEventRequest): EventRec {
    if (req.title.isBlank()) invalid(ErrorCode.validation_failed, "title", NO_TITLE)
    val e = EventRec(newId("e"), owner.id, now())
    e.title = req.title.trim()
    e.description = req.description.orEmpty()
    e.dressCode = req.dressCode.orEmpty()
    e.startsAt = req.startsAt
    e.endsAt = req.endsAt
    if (e.startsAt != null && e.endsAt != null && e.endsAt!! <= e.startsAt!!) invalid(ErrorCode.invalid_time, "ends_at", ENDS_TOO_EARLY)
    e.timezone = req.timezone ?: "Europe/Moscow"
    e.placeName = req.placeName.orEmpty()
    e.address = req.address.orEmpty()
    e.lat = req.lat
    e.lon = req.lon
    e.placeKind = req.placeKind
    e.placeDetails = req.placeDetails
    e.usePlace(req.placeId)
    // A bot's form makes one event.
    req.draftToken?.let { Store.drafts.remove(it) }
    req.privacy?.let { e.privacy = it.value }
    req.category?.let { e.category = it.value }
    req.coverTheme?.let { e.coverTheme = it.value }
    req.coverDuotone?.let { e.coverDuotone = it.value }
    req.coverLayout?.let { e.coverLayout = it.value }
    req.coverSize?.let { e.coverSize = it.value }
    e.answerBy = req.answerBy
    e.guestsAllowed = req.guestsAllowed ?: true
    e.approveWebGuests = req.approveWebGuests
    e.members[owner.id] = Member(owner.id, "owner", now()).apply { rsvp = "going" }
    Store.events[e.id] = e
    req.checklist.orEmpty().filter { it.isNotBlank() }.forEachIndexed { i, title ->
        CheckItem(newId("c"), e.id, title.trim(), i, owner.id).also { Store.checklist[it.id] = it }
    }
    return e
}

/** Applies a JSON diff: a key that is there is applied (null clears), a missing key is kept. */
private fun EventRec.patch(p: JsonObject) {
    p.str("title")?.let { if (it.isBlank()) invalid(ErrorCode.validation_failed, "title", NO_TITLE); title = it.trim() }
    if (p.has("description")) description = p.str("description").orEmpty()
    if (p.has("dress_code")) dressCode = p.str("dress_code").orEmpty()
    if (p.has("starts_at")) {
        val next = p.instant("starts_at")
        if (next != startsAt) { previousStartsAt = startsAt; startsAt = next }
    }
    if (p.has("ends_at")) endsAt = p.instant("ends_at")
    p.str("timezone")?.let { timezone = it }
    val placeBefore = placeName
    if (p.has("place_id") && p.str("place_id") != null) {
        usePlace(p.str("place_id"))
    } else {
        if (p.has("place_id")) placeId = null
        if (p.has("place_name")) placeName = p.str("place_name").orEmpty()
        if (p.has("address")) address = p.str("address").orEmpty()
        if (p.has("lat")) lat = p.dbl("lat")
        if (p.has("lon")) lon = p.dbl("lon")
    }
    if (placeName != placeBefore) previousPlaceName = placeBefore
    if (p.has("place_kind")) placeKind = p.str("place_kind")?.let { wireEnum<PlaceKind>(it) }
    if (p.has("place_details")) placeDetails = p.element("place_details")?.let { wire.decodeFromJsonElement(PlaceDetails.serializer(), it) }
    p.str("privacy")?.let { privacy = wireEnum<Event.Privacy>(it).value }
    p.str("category")?.let { category = wireEnum<Event.Category>(it).value }
    p.str("cover_theme")?.let { coverTheme = wireEnum<EventCover.Theme>(it).value }
    p.str("cover_duotone")?.let { coverDuotone = wireEnum<EventCover.Duotone>(it).value }
    p.str("cover_layout")?.let { coverLayout = wireEnum<EventCover.Layout>(it).value }
    p.str("cover_size")?.let { coverSize = wireEnum<EventCover.PropertySize>(it).value }
    if (p.has("answer_by")) answerBy = p.instant("answer_by")
    p.bool("guests_allowed")?.let { guestsAllowed = it }
    if (p.has("approve_web_guests")) approveWebGuests = p.bool("approve_web_guests")
    val s = startsAt
    val end = endsAt
    if (s != null && end != null && end <= s) invalid(ErrorCode.invalid_time, "ends_at", ENDS_TOO_EARLY)
}

/** A forecast made up from latitude, season and hour, the same every time for the same inputs. */
private fun forecast(lat: Double, lon: Double, at: Instant): Forecast {
    val day = at.epochSeconds / 86_400
    val yearAngle = 2 * Math.PI * ((day + 10) % 365) / 365.0
    val hour = ((at.epochSeconds % 86_400) / 3600 + (lon / 15).toLong()).mod(24)
    val base = 30 - abs(lat) * 0.5 - 12 * cos(yearAngle) * (if (lat >= 0) 1 else -1)
    val temp = (base + if (hour in 11..17) 3 else -3).toInt()
    val seed = abs((lat * 1000).toLong() * 31 + (lon * 1000).toLong() * 17 + day)
    val precip = (seed % 101).toInt()
    val sky = when {
        precip >= 30 && temp <= 0 -> Forecast.Sky.snow
        precip > 85 -> Forecast.Sky.storm
        precip > 60 -> Forecast.Sky.rain
        precip > 40 -> Forecast.Sky.cloudy
        precip in 35..40 -> Forecast.Sky.fog
        else -> Forecast.Sky.clear
    }
    return Forecast(at, temp, precip, sky)
}

fun Route.eventRoutes() {
    get("/v1/events") {
        call.reply {
            val me = call.me()
            val filter = call.query("filter") ?: "upcoming"
            if (filter !in setOf("upcoming", "past")) invalid(ErrorCode.invalid_filter)
            val sort = call.query("sort")
            if (sort != null && sort !in setOf("starts_at", "-starts_at")) invalid(ErrorCode.invalid_sort)
            val rsvp = call.query("rsvp")
            if (rsvp != null && rsvp !in setOf("pending", "going", "maybe", "not_going")) invalid(ErrorCode.invalid_rsvp_filter)
            val q = call.query("q")?.trim()?.lowercase()
            var list = myEvents(me).filter { it.isPast() == (filter == "past") }
            if (rsvp != null) list = list.filter { it.members[me.id]?.rsvp == rsvp }
            if (!q.isNullOrEmpty()) {
                list = list.filter { e ->
                    q in e.title.lowercase() || q in e.placeName.lowercase() || e.members.keys.any { q in user(it).name.lowercase() }
                }
            }
            list = list.sortedBy(::upcomingOrder)
            if (sort == "-starts_at" || (sort == null && filter == "past")) list = list.reversed()
            val (items, next) = call.page(list, 20)
            ListEvents200Response(items.map { it.toSummary(me) }, next)
        }
    }
    get("/v1/calendar") {
        call.reply {
            val me = call.me()
            val from = call.query("from")?.let { runCatching { Instant.parse(it) }.getOrNull() }
            val to = call.query("to")?.let { runCatching { Instant.parse(it) }.getOrNull() }
            if (from == null || to == null || to <= from || to - from > 400.days) invalid(ErrorCode.invalid_calendar_range)
            Calendar200Response(
                myEvents(me).filter { e -> e.startsAt?.let { it >= from && it < to } == true }
                    .sortedBy(::upcomingOrder).map { it.toSummary(me) },
            )
        }
    }
    get("/v1/feed/friends") {
        call.reply {
            val me = call.me()
            val friends = friendIds(me.id)
            val list = Store.events.values.filter { e ->
                !e.deleted && !e.cancelled && !e.isPast() && e.privacy == "open" && me.id !in e.members &&
                    e.going().any { it.userId in friends } && !isBlockedEitherWay(me.id, e.ownerId)
            }.sortedBy(::upcomingOrder)
            val (items, next) = call.page(list, 20)
            FriendsFeed200Response(
                items.map { e ->
                    val going = e.going().filter { it.userId in friends }.map { user(it.userId).profile() }
                    FriendsFeedItem(e.toSummary(me), going, going.size)
                },
                next,
            )
        }
    }
    post("/v1/events") {
        val req = call.body<CreateEventRequest>()
        val key = call.request.header("Idempotency-Key")
        call.reply {
            val me = call.me()
            val again = createdBefore(me.id, key)?.let { Store.events[it] }
            val e = again ?: createEvent(me, req).also { rememberCreated(me.id, key, it.id) }
            e.toEvent(me)
        }
    }
    get("/v1/events/{id}") {
        call.reply { val me = call.me(); event(call.path("id")).visibleTo(me).toEvent(me) }
    }
    patch("/v1/events/{id}") {
        val p = call.json()
        call.reply {
            val me = call.me()
            val e = event(call.path("id")).owned(me).active()
            e.patch(p)
            e.toEvent(me)
        }
    }
    delete("/v1/events/{id}") {
        call.reply {
            val me = call.me()
            val e = event(call.path("id")).owned(me)
            e.deleted = true
            closeChat(e.id, 4404)
            Unit
        }
    }
    post("/v1/events/{id}/cover-photo") {
        val p = call.json()
        call.reply {
            val me = call.me()
            event(call.path("id")).owned(me)
            val mime = p.str("mime_type") ?: invalid(ErrorCode.invalid_mime_type)
            if (mime !in setOf("image/jpeg", "image/png", "image/webp", "image/heic")) invalid(ErrorCode.cover_type_not_allowed)
            val size = p.int("size_bytes")?.toLong() ?: invalid(ErrorCode.invalid_cover_size)
            if (size !in 1..MAX_IMAGE) invalid(ErrorCode.invalid_cover_size)
            newUpload(me.id, "cover", mime, size).toPrepareAvatar()
        }
    }
    put("/v1/events/{id}/cover-photo") {
        val p = call.json()
        call.reply {
            val me = call.me()
            val e = event(call.path("id")).owned(me)
            e.coverKey = uploaded(p.str("object_key").orEmpty(), me.id, "cover", ErrorCode.invalid_cover_key).key
            e.toEvent(me)
        }
    }
    delete("/v1/events/{id}/cover-photo") {
        call.reply {
            val me = call.me()
            val e = event(call.path("id")).owned(me)
            e.coverKey = null
            e.toEvent(me)
        }
    }
    get("/v1/events/{id}/participants") {
        call.reply {
            val (_, e) = call.memberEvent()
            val (items, next) = call.page(e.members.values.toList(), 100)
            ListParticipants200Response(items.map { it.toParticipant() }, next)
        }
    }
    patch("/v1/events/{id}/notifications") {
        val req = call.body<SetEventNotificationsRequest>()
        call.reply { event(call.path("id")).member(call.me()).muted = req.muted; Unit }
    }
    post("/v1/events/{id}/rsvp") {
        val req = call.body<SetRsvpRequest>()
        call.reply {
            val me = call.me()
            val e = event(call.path("id")).active()
            if (req.status == SetRsvpRequest.Status.unknown_default_open_api) invalid(ErrorCode.invalid_status)
            e.member(me).rsvp = req.status.value
            if (req.status != SetRsvpRequest.Status.going) e.members[me.id]?.let { it.plusOne = false; it.wayStatus = null }
            Unit
        }
    }
    post("/v1/events/{id}/join-requests") {
        call.reply {
            val me = call.me()
            val e = event(call.path("id")).active().visibleTo(me)
            if (me.id in e.members) conflict(ErrorCode.already_member)
            if (e.pendingRequest(me) != null) conflict(ErrorCode.join_request_exists)
            e.askToJoin(me)
            Unit
        }
    }
    delete("/v1/events/{id}/join-requests/mine") {
        call.reply {
            val me = call.me()
            val e = event(call.path("id"))
            if (me.id in e.members) conflict(ErrorCode.already_member)
            val r = e.pendingRequest(me) ?: notFound(ErrorCode.join_request_not_found)
            r.status = "cancelled"
            Unit
        }
    }
    put("/v1/events/{id}/way") {
        val p = call.json()
        call.reply {
            val me = call.me()
            val e = event(call.path("id")).active()
            val m = e.member(me)
            if (m.rsvp != "going") conflict(ErrorCode.not_going)
            if (e.isPast()) conflict(ErrorCode.way_closed)
            val status = p.str("status")
            if (status !in setOf("on_way", "there")) invalid(ErrorCode.invalid_status)
            m.wayStatus = status
            m.wayAt = now()
            m.wayEta = if (status == "on_way") p.int("eta_minutes")?.let { now() + it.minutes } else null
            Unit
        }
    }
    delete("/v1/events/{id}/way") {
        call.reply {
            val m = event(call.path("id")).member(call.me())
            m.wayStatus = null
            m.wayEta = null
            m.wayAt = null
            Unit
        }
    }
    put("/v1/events/{id}/plus-one") {
        call.reply {
            val m = event(call.path("id")).active().member(call.me())
            if (m.rsvp != "going") conflict(ErrorCode.not_going)
            m.plusOne = true
            Unit
        }
    }
    delete("/v1/events/{id}/plus-one") {
        call.reply { event(call.path("id")).member(call.me()).plusOne = false; Unit }
    }
    post("/v1/events/{id}/leave") {
        call.reply {
            val me = call.me()
            val e = event(call.path("id"))
            e.member(me)
            if (e.ownerId == me.id) conflict(ErrorCode.owner_cant_leave)
            e.members.remove(me.id)
            closeChatFor(e.id, me.id, 4403)
            Unit
        }
    }
    post("/v1/events/{id}/remind") {
        call.reply {
            val me = call.me()
            val e = event(call.path("id")).owned(me).active()
            e.remindedAt?.let { if (now() - it < 1.hours) fail(HttpStatusCode.TooManyRequests, ErrorCode.remind_too_soon) }
            val pending = e.silent()
            if (pending.isEmpty()) conflict(ErrorCode.nobody_to_remind)
            val at = now()
            pending.forEach { it.remindedAt = at }
            e.remindedAt = at
            log("reminded ${pending.size} people about ${e.id}")
            RemindPending200Response(pending.size, at)
        }
    }
    put("/v1/events/{id}/live-activity") {
        val p = call.json()
        call.reply {
            val m = event(call.path("id")).member(call.me())
            m.liveToken = p.str("push_token") ?: invalid(ErrorCode.validation_failed, "push_token", PUSH_FAILED)
            Unit
        }
    }
    delete("/v1/events/{id}/live-activity") {
        call.reply { event(call.path("id")).member(call.me()).liveToken = null; Unit }
    }
    get("/v1/geo/weather") {
        call.reply {
            call.me()
            val lat = call.query("lat")?.toDoubleOrNull()
            val lon = call.query("lon")?.toDoubleOrNull()
            if (lat == null || lon == null || lat !in -90.0..90.0 || lon !in -180.0..180.0) invalid(ErrorCode.invalid_location)
            val at = call.query("at")?.let { runCatching { Instant.parse(it) }.getOrNull() } ?: invalid(ErrorCode.invalid_time)
            // Like a real forecast, it reaches only two weeks ahead and not into the past.
            if (at < now() - 1.days || at > now() + 14.days) notFound(ErrorCode.forecast_unavailable)
            forecast(lat, lon, at)
        }
    }
}
