// Backend stand-in: what an organizer does with an event (invite links, adding and removing
// people, join requests, cancel, hand over, repeat as a series), the invite link's public side
// (preview and join), guest claims and bot drafts. The bot and the web page for guests are outside
// the app; their routes here are what they call: the bot hands over a form (POST /v1/drafts, which
// gives its code for the cyrorio://new/<code> link), and a guest without the app answers an invite
// (POST /v1/invite/{token}/rsvp, which gives the guest token that the app later claims).
package ru.cyrorio.backend

import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.server.plugins.origin
import io.ktor.server.routing.Route
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.patch
import io.ktor.server.routing.post
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime
import ru.cyrorio.api.model.CreateInviteRequest
import ru.cyrorio.api.model.DraftForm
import ru.cyrorio.api.model.ErrorCode
import ru.cyrorio.api.model.GuestRsvp
import ru.cyrorio.api.model.GuestRsvpRequest
import ru.cyrorio.api.model.Invite
import ru.cyrorio.api.model.InvitePreview
import ru.cyrorio.api.model.InvitePreviewGoingInner
import ru.cyrorio.api.model.JoinByInvite200Response
import ru.cyrorio.api.model.JoinRequest
import ru.cyrorio.api.model.ListInvites200Response
import ru.cyrorio.api.model.ListJoinRequests200Response
import ru.cyrorio.api.model.Series
import ru.cyrorio.api.model.TransferEventOwnerRequest
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Instant

private const val TOKEN_CHARS = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789"

private const val BAD_FREQUENCY = "Выберите, как часто повторять встречу."
private const val BAD_UNTIL = "Неверная дата окончания повторов."
/** How long after a web guest's answer the app installed at the same address may claim it. */
private val NEARBY_WINDOW = 30.minutes

private fun InviteRec.usable() = revokedAt == null && (expiresAt == null || expiresAt > now()) && (maxUses == null || usedCount < maxUses)

private fun InviteRec.toModel() = Invite(
    token, "cyrorio://invite/$token", label, maxUses, usedCount, usable(), expiresAt, revokedAt, createdAt,
)

private fun invite(token: String): InviteRec =
    Store.invites[token]?.takeIf { it.revokedAt == null && Store.events[it.eventId]?.deleted == false }
        ?: notFound(ErrorCode.invite_not_found)

/** Adds [user] to [e] as a participant who has not answered yet, and says so in the chat. */
fun EventRec.admit(user: User, rsvp: String = "pending") {
    members[user.id] = Member(user.id, "participant", now()).apply { this.rsvp = rsvp }
    systemMessage(id, "user_joined", nameData(user))
}

private fun GuestRec.toModel() = GuestRsvp(eventId, wireEnum(rsvp), pending, token)

/** [me] takes this guest's answer: a member with it, or where it waits for the organizer, a join request. */
private fun GuestRec.claim(me: User): GuestRsvp {
    val e = event(eventId)
    claimedBy = me.id
    if (me.id !in e.members && !pending) e.admit(me, rsvp)
    if (me.id !in e.members && e.pendingRequest(me) == null) e.askToJoin(me)
    return toModel()
}

/** Web guests' answers that count as going, as guests of the event until someone claims them. */
fun EventRec.webGuestsGoing() = Store.guests.values.count { it.eventId == id && it.rsvp == "going" && !it.pending && it.claimedBy == null }

private fun JoinReq.toModel(): JoinRequest {
    val e = Store.events.getValue(eventId)
    return JoinRequest(
        id, eventId, user(userId).profile(),
        e.members.keys.filter { areFriends(it, userId) }.map { user(it).profile() }, wireEnum(status), createdAt,
    )
}

private fun SeriesRec.next(): EventRec? =
    Store.events.values.filter { it.seriesId == id && !it.deleted && (it.startsAt?.let { s -> s > now() } ?: false) }
        .minByOrNull { it.startsAt!! }

private fun SeriesRec.toModel(viewer: User): Series {
    val next = next()
    return Series(
        id, ownerId, wireEnum(frequency), timezone, untilDate, stoppedAt,
        (next ?: Store.events.values.lastOrNull { it.seriesId == id })?.members?.size ?: 0,
        ownerId == viewer.id, next?.id, next?.startsAt, createdAt,
    )
}

private fun series(id: String, viewer: User): SeriesRec {
    val s = Store.series[id] ?: notFound(ErrorCode.series_not_found)
    if (Store.events.values.none { it.seriesId == id && viewer.id in it.members }) forbidden(ErrorCode.not_member)
    return s
}

private fun SeriesRec.step(at: Instant): Instant {
    val zone = TimeZone.of(timezone)
    return when (frequency) {
        "weekly" -> at.plus(1, DateTimeUnit.WEEK, zone)
        "biweekly" -> at.plus(2, DateTimeUnit.WEEK, zone)
        else -> at.plus(1, DateTimeUnit.MONTH, zone)
    }
}

/** Makes the series' next meeting after [from], unless the series has ended by then. */
private fun SeriesRec.spawnAfter(from: EventRec): EventRec? {
    val start = step(from.startsAt ?: return null)
    val until = untilDate
    if (stoppedAt != null || (until != null && start.toLocalDateTime(TimeZone.of(timezone)).date > until)) return null
    val e = EventRec(newId("e"), from.ownerId, now())
    e.title = from.title
    e.description = from.description
    e.dressCode = from.dressCode
    e.startsAt = start
    e.endsAt = from.endsAt?.let { from.startsAt?.let { s -> start + (it - s) } }
    e.timezone = from.timezone
    e.placeId = from.placeId
    e.placeName = from.placeName
    e.address = from.address
    e.lat = from.lat
    e.lon = from.lon
    e.placeKind = from.placeKind
    e.placeDetails = from.placeDetails
    e.category = from.category
    e.coverTheme = from.coverTheme
    e.coverDuotone = from.coverDuotone
    e.coverLayout = from.coverLayout
    e.coverSize = from.coverSize
    e.coverKey = from.coverKey
    e.guestsAllowed = from.guestsAllowed
    e.privacy = from.privacy
    e.seriesId = id
    from.members.values.forEach { m ->
        e.members[m.userId] = Member(m.userId, m.role, now()).apply { rsvp = if (m.role == "owner") "going" else "pending" }
    }
    Store.events[e.id] = e
    return e
}

private fun token(): String = (1..16).map { TOKEN_CHARS.random() }.joinToString("")

fun Route.organizerRoutes() {
    get("/v1/events/{id}/invites") {
        call.reply {
            val me = call.me()
            val e = event(call.path("id")).owned(me)
            val (items, next) = call.page(Store.invites.values.filter { it.eventId == e.id && it.revokedAt == null }.reversed(), 50)
            ListInvites200Response(items.map { it.toModel() }, next)
        }
    }
    post("/v1/events/{id}/invites") {
        val req = call.body<CreateInviteRequest>()
        call.reply {
            val me = call.me()
            val e = event(call.path("id")).owned(me).active()
            if (req.expiresAt != null && req.expiresAt!! <= now()) invalid(ErrorCode.expires_in_past)
            if (req.maxUses != null && req.maxUses!! < 1) invalid(ErrorCode.bad_value, "max_uses", "Ссылка должна действовать хотя бы для одного человека.")
            InviteRec(token(), e.id, req.label.orEmpty(), req.maxUses, req.expiresAt, now())
                .also { Store.invites[it.token] = it }.toModel()
        }
    }
    delete("/v1/events/{id}/invites/{token}") {
        call.reply {
            val me = call.me()
            val e = event(call.path("id")).owned(me)
            val i = Store.invites[call.path("token")]?.takeIf { it.eventId == e.id } ?: notFound(ErrorCode.invite_not_found)
            i.revokedAt = i.revokedAt ?: now()
            Unit
        }
    }
    post("/v1/events/{id}/participants") {
        val p = call.json()
        call.reply {
            val (me, e) = call.memberEvent()
            e.active()
            val other = user(p.str("user_id") ?: invalid(ErrorCode.validation_failed, "user_id", "Выберите, кого позвать."))
            if (other.id in e.members) conflict(ErrorCode.already_member)
            if (!areFriends(me.id, other.id)) forbidden(ErrorCode.not_a_friend)
            if (isBlockedEitherWay(me.id, other.id)) forbidden(ErrorCode.user_blocked)
            e.admit(other)
            Unit
        }
    }
    delete("/v1/events/{id}/participants/{uid}") {
        call.reply {
            val me = call.me()
            val e = event(call.path("id")).owned(me)
            val uid = call.path("uid")
            if (uid == e.ownerId) conflict(ErrorCode.cant_remove_owner)
            e.members.remove(uid) ?: notFound(ErrorCode.not_a_participant)
            closeChatFor(e.id, uid, 4403)
            Unit
        }
    }
    get("/v1/events/{id}/join-requests") {
        call.reply {
            val me = call.me()
            val e = event(call.path("id")).owned(me)
            val (items, next) = call.page(Store.joinRequests.values.filter { it.eventId == e.id && it.status == "pending" }, 50)
            ListJoinRequests200Response(items.map { it.toModel() }, next)
        }
    }
    post("/v1/events/{id}/join-requests/{rid}/{decision}") {
        call.reply {
            val me = call.me()
            val e = event(call.path("id")).owned(me)
            val decision = call.path("decision")
            if (decision != "approve" && decision != "decline") notFound(ErrorCode.route_not_found)
            val r = Store.joinRequests[call.path("rid")]?.takeIf { it.eventId == e.id && it.status == "pending" }
                ?: notFound(ErrorCode.join_request_not_found)
            if (decision == "approve") {
                e.active()
                r.status = "approved"
                if (r.userId !in e.members) e.admit(user(r.userId), "going")
            } else {
                r.status = "declined"
            }
            Unit
        }
    }
    post("/v1/events/{id}/cancel") {
        call.reply {
            val me = call.me()
            val e = event(call.path("id")).owned(me).active()
            e.cancelled = true
            systemMessage(e.id, "event_cancelled", emptyMap())
            Unit
        }
    }
    post("/v1/events/{id}/transfer-owner") {
        val req = call.body<TransferEventOwnerRequest>()
        call.reply {
            val me = call.me()
            val e = event(call.path("id")).owned(me)
            if (req.userId == me.id) conflict(ErrorCode.already_owner)
            val next = e.members[req.userId] ?: notFound(ErrorCode.not_a_participant)
            e.members.getValue(me.id).role = "participant"
            next.role = "owner"
            e.ownerId = next.userId
            e.seriesId?.let { Store.series[it] }?.ownerId = next.userId
            systemMessage(e.id, "owner_changed", nameData(user(next.userId)))
            Unit
        }
    }
    post("/v1/events/{id}/repeat") {
        val p = call.json()
        call.reply {
            val me = call.me()
            val e = event(call.path("id")).owned(me).active()
            if (e.seriesId != null) conflict(ErrorCode.already_in_series)
            if (e.startsAt == null) invalid(ErrorCode.series_needs_date)
            val frequency = p.str("frequency")?.takeIf { it in setOf("weekly", "biweekly", "monthly") } ?: invalid(ErrorCode.bad_value, "frequency", BAD_FREQUENCY)
            val s = SeriesRec(newId("sr"), me.id, frequency, e.timezone, now())
            s.untilDate = p.str("until_date")?.let { runCatching { LocalDate.parse(it) }.getOrElse { invalid(ErrorCode.bad_value, "until_date", BAD_UNTIL) } }
            Store.series[s.id] = s
            e.seriesId = s.id
            s.spawnAfter(e)
            s.toModel(me)
        }
    }
    get("/v1/series/{sid}") {
        call.reply { val me = call.me(); series(call.path("sid"), me).toModel(me) }
    }
    patch("/v1/series/{sid}") {
        val p = call.json()
        call.reply {
            val me = call.me()
            val s = series(call.path("sid"), me)
            if (s.ownerId != me.id) forbidden(ErrorCode.not_owner)
            if (s.stoppedAt != null) conflict(ErrorCode.series_stopped)
            p.str("frequency")?.let { s.frequency = it.takeIf { f -> f in setOf("weekly", "biweekly", "monthly") } ?: invalid(ErrorCode.bad_value, "frequency", BAD_FREQUENCY) }
            if (p.has("until_date")) {
                s.untilDate = p.str("until_date")?.let { runCatching { LocalDate.parse(it) }.getOrElse { invalid(ErrorCode.bad_value, "until_date", BAD_UNTIL) } }
            }
            s.toModel(me)
        }
    }
    delete("/v1/series/{sid}") {
        call.reply {
            val me = call.me()
            val s = series(call.path("sid"), me)
            if (s.ownerId != me.id) forbidden(ErrorCode.not_owner)
            s.stoppedAt = s.stoppedAt ?: now()
            Unit
        }
    }
    // The bot's side: it hands over the form it filled in a chat and gets the code of its link.
    post("/v1/drafts") {
        val form = call.body<DraftForm>()
        call.reply {
            val code = token()
            Store.drafts[code] = form
            mapOf("code" to code, "link" to "cyrorio://new/$code")
        }
    }
    get("/v1/drafts/{code}") {
        call.reply {
            call.me()
            Store.drafts[call.path("code")]?.takeIf { it.linkExpiresAt > now() } ?: notFound(ErrorCode.draft_not_found)
        }
    }

    get("/v1/invite/{token}") {
        call.reply {
            val viewer = call.request.headers[HttpHeaders.Authorization]?.let { runCatching { bearer(it) }.getOrNull() }
            val i = invite(call.path("token"))
            val e = event(i.eventId)
            val owner = user(e.ownerId)
            val me = viewer?.let { e.members[it.id] }
            InvitePreview(
                category = wireEnum(e.category), cover = e.cover(), eventId = e.id, title = e.title,
                description = e.description, startsAt = e.startsAt, endsAt = e.endsAt, timezone = e.timezone,
                placeName = e.placeName, address = e.address,
                status = if (e.cancelled) InvitePreview.Status.cancelled else InvitePreview.Status.active,
                ownerName = owner.name, ownerUsername = owner.username, ownerAvatarUrl = owner.avatarUrl(),
                participantCount = e.members.size, alreadyMember = me != null, goingCount = e.going().size,
                going = e.going().map { user(it.userId).let { u -> InvitePreviewGoingInner(u.name, u.avatarUrl()) } },
                lat = e.lat, lon = e.lon, finished = e.isPast(), approveWebGuests = e.approveWebGuests,
                privacy = wireEnum<InvitePreview.Privacy>(e.privacy), myRsvp = me?.let { wireEnum(it.rsvp) },
            )
        }
    }
    post("/v1/invite/{token}/join") {
        call.reply {
            val me = call.me()
            val i = invite(call.path("token"))
            val e = event(i.eventId)
            if (me.id in e.members) conflict(ErrorCode.already_member)
            e.active()
            if (!i.usable()) fail(HttpStatusCode.Gone, ErrorCode.invite_exhausted)
            i.usedCount++
            e.admit(me)
            JoinByInvite200Response(e.id)
        }
    }
    // The web page's side: a guest without the app answers the invite by name.
    post("/v1/invite/{token}/rsvp") {
        val req = call.body<GuestRsvpRequest>()
        call.reply {
            val i = invite(call.path("token"))
            val e = event(i.eventId).active()
            if (!i.usable()) fail(HttpStatusCode.Gone, ErrorCode.invite_exhausted)
            if (req.name.isBlank()) invalid(ErrorCode.validation_failed, "name", "Введите своё имя.")
            if (req.status == GuestRsvpRequest.Status.unknown_default_open_api) invalid(ErrorCode.invalid_status)
            i.usedCount++
            // Where the organizer approves web guests, the answer waits for that.
            GuestRec(token(), e.id, req.name.trim(), req.status.value, e.approveWebGuests == true, now(), call.request.origin.remoteAddress)
                .also { Store.guests[it.token] = it }.toModel()
        }
    }
    post("/v1/guests/claim") {
        call.reply {
            val me = call.me()
            val secret = call.request.headers["X-Guest-Token"] ?: invalid(ErrorCode.invalid_token)
            val g = Store.guests[secret]?.takeIf { Store.events[it.eventId]?.deleted == false }
                ?: notFound(ErrorCode.guest_session_expired)
            if (g.claimedBy != null && g.claimedBy != me.id) conflict(ErrorCode.guest_claimed)
            g.claim(me)
        }
    }
    // The guest who answered on the web page from this address a short while ago, now in the app.
    post("/v1/guests/claim-nearby") {
        call.reply<Any> {
            val me = call.me()
            Store.guests.values.lastOrNull {
                it.claimedBy == null && it.address == call.request.origin.remoteAddress && now() - it.createdAt < NEARBY_WINDOW &&
                    Store.events[it.eventId]?.let { e -> !e.deleted && me.id !in e.members } == true
            }?.claim(me) ?: Unit
        }
    }
}
