// Backend stand-in: friends and friend requests, user search and public profiles, blocks,
// wishlists and reports.
package ru.cyrorio.backend

import io.ktor.server.routing.Route
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.patch
import io.ktor.server.routing.post
import ru.cyrorio.api.model.CreateReportRequest
import ru.cyrorio.api.model.CreateWishlistItemRequest
import ru.cyrorio.api.model.ErrorCode
import ru.cyrorio.api.model.Friend
import ru.cyrorio.api.model.FriendRequest
import ru.cyrorio.api.model.ListBlockedUsers200Response
import ru.cyrorio.api.model.ListFriendRequests200Response
import ru.cyrorio.api.model.ListFriends200Response
import ru.cyrorio.api.model.ListMutualFriends200Response
import ru.cyrorio.api.model.ListMyWishlist200Response
import ru.cyrorio.api.model.PlaceSummary
import ru.cyrorio.api.model.PublicProfile
import ru.cyrorio.api.model.SearchUsers200Response
import ru.cyrorio.api.model.SendFriendRequest201Response
import ru.cyrorio.api.model.SendFriendRequestRequest
import ru.cyrorio.api.model.Together
import ru.cyrorio.api.model.TogetherEvent
import ru.cyrorio.api.model.UserSearchHit
import ru.cyrorio.api.model.WishlistItem
import kotlin.time.Duration.Companion.days

fun friendIds(userId: String): Set<String> = Store.friends[userId]?.keys.orEmpty()

fun areFriends(a: String, b: String) = Store.friends[a]?.containsKey(b) == true

fun isBlockedEitherWay(a: String, b: String) =
    Store.blocks[a]?.contains(b) == true || Store.blocks[b]?.contains(a) == true

fun Route.socialRoutes() {
    get("/v1/friends") {
        call.reply {
            val me = call.me()
            val list = Store.friends[me.id].orEmpty().entries.sortedByDescending { it.value }
            val (items, next) = call.page(list, 50)
            ListFriends200Response(
                items.map { (id, since) -> user(id).let { Friend(it.id, it.username, it.name, it.avatarUrl(), it.deletionRequestedAt != null, since) } },
                next,
            )
        }
    }
    get("/v1/friends/requests") {
        call.reply {
            val me = call.me()
            val incoming = when (call.query("direction") ?: "incoming") {
                "incoming" -> true
                "outgoing" -> false
                else -> invalid(ErrorCode.invalid_direction)
            }
            val list = Store.friendRequests.values
                .filter { it.status == "pending" && (if (incoming) it.toId == me.id else it.fromId == me.id) }
                .reversed()
            val (items, next) = call.page(list, 50)
            ListFriendRequests200Response(items.map { it.toModel(me.id) }, next)
        }
    }
    post("/v1/friends/requests") {
        val req = call.body<SendFriendRequestRequest>()
        val key = call.request.headers["Idempotency-Key"]
        call.reply {
            val me = call.me()
            createdBefore(me.id, key)?.let { id ->
                val r = Store.friendRequests.getValue(id)
                return@reply SendFriendRequest201Response(r.status == "accepted", r.toModel(me.id))
            }
            val to = findUser(req.username.trim().removePrefix("@"))?.takeUnless { Store.blocks[it.id]?.contains(me.id) == true }
                ?: notFound(ErrorCode.user_not_found)
            if (to.id == me.id) invalid(ErrorCode.self_request)
            if (areFriends(me.id, to.id)) conflict(ErrorCode.already_friends)
            if (Store.blocks[me.id]?.contains(to.id) == true) forbidden(ErrorCode.user_blocked)
            // A request back to someone who asked first makes the two friends at once.
            Store.friendRequests.values.firstOrNull { it.fromId == to.id && it.toId == me.id && it.status == "pending" }?.let { theirs ->
                theirs.status = "accepted"
                befriend(me.id, to.id)
                rememberCreated(me.id, key, theirs.id)
                return@reply SendFriendRequest201Response(true, theirs.toModel(me.id))
            }
            val mine = Store.friendRequests.values.filter { it.fromId == me.id && it.toId == to.id }
            if (mine.any { it.status == "pending" }) conflict(ErrorCode.request_exists)
            if (mine.any { it.status == "declined" && now() - it.createdAt < 1.days }) conflict(ErrorCode.request_declined_recently)
            val r = FriendReq(newId("f"), me.id, to.id, now()).also { Store.friendRequests[it.id] = it }
            rememberCreated(me.id, key, r.id)
            SendFriendRequest201Response(false, r.toModel(me.id))
        }
    }
    post("/v1/friends/requests/{rid}/accept") {
        call.reply {
            val me = call.me()
            val r = incoming(me, call.path("rid"))
            r.status = "accepted"
            befriend(r.fromId, me.id)
            Unit
        }
    }
    post("/v1/friends/requests/{rid}/decline") {
        call.reply { incoming(call.me(), call.path("rid")).status = "declined"; Unit }
    }
    delete("/v1/friends/requests/{rid}") {
        call.reply {
            val me = call.me()
            val r = Store.friendRequests[call.path("rid")]?.takeIf { it.fromId == me.id && it.status == "pending" }
                ?: notFound(ErrorCode.request_not_found)
            r.status = "cancelled"
            Unit
        }
    }
    delete("/v1/friends/{uid}") {
        call.reply {
            val me = call.me()
            val other = call.path("uid")
            if (!areFriends(me.id, other)) notFound(ErrorCode.not_friends)
            unfriend(me.id, other)
            Unit
        }
    }
    get("/v1/friends/search") {
        call.reply {
            val me = call.me()
            val q = call.query("q")?.trim()?.removePrefix("@")?.lowercase() ?: invalid(ErrorCode.search_required)
            if (q.length < 2) invalid(ErrorCode.search_too_short)
            if (q.length > 64) invalid(ErrorCode.search_too_long)
            SearchUsers200Response(
                Store.users.values.filter {
                    it.id != me.id && it.deletionRequestedAt == null && Store.blocks[it.id]?.contains(me.id) != true &&
                        (it.username?.startsWith(q) == true || q in it.name.lowercase())
                }.take(30).map { u ->
                    val relation = relation(me, u.id).takeUnless { it == PublicProfile.Relation.blocked } ?: PublicProfile.Relation.none
                    UserSearchHit(u.id, u.username, u.name, u.avatarUrl(), false, wireEnum(relation.value))
                },
            )
        }
    }
    get("/v1/users/{name}") {
        call.reply {
            val me = call.me()
            val u = visibleUser(me, call.path("name"))
            val mutual = friendIds(me.id).intersect(friendIds(u.id))
            val together = Store.events.values.filter { e ->
                !e.deleted && !e.cancelled && e.startsAt != null && e.isPast() &&
                    e.members[me.id]?.rsvp == "going" && e.members[u.id]?.rsvp == "going"
            }.sortedBy { it.startsAt }
            PublicProfile(
                u.id, u.username, u.name, u.avatarUrl(), u.deletionRequestedAt != null, u.bio,
                Together(
                    mutual.take(3).map { user(it).profile() }, Store.friends[me.id]?.get(u.id), together.size,
                    together.lastOrNull()?.let { TogetherEvent(it.id, it.title, it.startsAt!!, it.cover()) }, mutual.size,
                ),
                relation(me, u.id),
            )
        }
    }
    get("/v1/users/{name}/mutual-friends") {
        call.reply {
            val me = call.me()
            val u = visibleUser(me, call.path("name"))
            ListMutualFriends200Response(friendIds(me.id).intersect(friendIds(u.id)).map { user(it).profile() })
        }
    }
    post("/v1/users/{uid}/block") {
        call.reply {
            val me = call.me()
            val other = user(call.path("uid"))
            if (other.id == me.id) invalid(ErrorCode.self_block)
            Store.blocks.getOrPut(me.id) { linkedSetOf() } += other.id
            unfriend(me.id, other.id)
            Store.friendRequests.values
                .filter { it.status == "pending" && setOf(it.fromId, it.toId) == setOf(me.id, other.id) }
                .forEach { it.status = "cancelled" }
            Unit
        }
    }
    delete("/v1/users/{uid}/block") {
        call.reply { Store.blocks[call.me().id]?.remove(call.path("uid")); Unit }
    }
    get("/v1/blocks") {
        call.reply {
            val me = call.me()
            val (items, next) = call.page(Store.blocks[me.id].orEmpty().toList(), 50)
            ListBlockedUsers200Response(items.map { user(it).profile() }, next)
        }
    }
    get("/v1/users/{uid}/wishlist") {
        call.reply {
            val me = call.me()
            val owner = user(call.path("uid"))
            if (owner.id != me.id && !areFriends(me.id, owner.id)) forbidden(ErrorCode.not_friends)
            val list = Store.wishlist.values.filter { it.ownerId == owner.id && (it.visible || owner.id == me.id) }.reversed()
            val (items, next) = call.page(list, 50)
            ListMyWishlist200Response(items.map { it.toModel() }, next)
        }
    }
    get("/v1/wishlist") {
        call.reply {
            val me = call.me()
            val (items, next) = call.page(Store.wishlist.values.filter { it.ownerId == me.id }.reversed(), 50)
            ListMyWishlist200Response(items.map { it.toModel() }, next)
        }
    }
    post("/v1/wishlist") {
        val req = call.body<CreateWishlistItemRequest>()
        call.reply {
            val me = call.me()
            val w = WishRec(newId("w"), me.id, now())
            w.title = req.title.trim().takeIf { it.isNotEmpty() } ?: invalid(ErrorCode.validation_failed, "title", "Введите, куда хочется сходить.")
            w.note = req.note.orEmpty()
            w.placeId = req.placeId?.also { place(it) }
            w.visible = req.visibleToFriends ?: false
            Store.wishlist[w.id] = w
            w.toModel()
        }
    }
    patch("/v1/wishlist/{wid}") {
        val p = call.json()
        call.reply {
            val w = ownWish(call.me(), call.path("wid"))
            p.str("title")?.let { w.title = it.trim().takeIf { t -> t.isNotEmpty() } ?: invalid(ErrorCode.validation_failed, "title", "Введите, куда хочется сходить.") }
            if (p.has("note")) w.note = p.str("note").orEmpty()
            if (p.has("place_id")) w.placeId = p.str("place_id")?.also { place(it) }
            p.bool("visible_to_friends")?.let { w.visible = it }
            w.toModel()
        }
    }
    delete("/v1/wishlist/{wid}") {
        call.reply { Store.wishlist.remove(ownWish(call.me(), call.path("wid")).id); Unit }
    }
    post("/v1/reports") {
        val req = call.body<CreateReportRequest>()
        call.reply {
            val me = call.me()
            if (req.targetType == CreateReportRequest.TargetType.unknown_default_open_api) invalid(ErrorCode.invalid_target_type)
            if (req.reason == CreateReportRequest.Reason.unknown_default_open_api) invalid(ErrorCode.invalid_reason)
            val author = when (req.targetType) {
                CreateReportRequest.TargetType.user -> Store.users[req.targetId]?.id
                CreateReportRequest.TargetType.event -> Store.events[req.targetId]?.ownerId
                CreateReportRequest.TargetType.message -> Store.messages[req.targetId]?.let { it.authorId ?: "" }
                CreateReportRequest.TargetType.attachment -> Store.attachments[req.targetId]?.uploaderId
                CreateReportRequest.TargetType.review -> Store.reviews[req.targetId]?.authorId
                else -> null
            } ?: notFound(ErrorCode.target_not_found)
            if (author == me.id) invalid(ErrorCode.self_report)
            if (Store.reports.values.any { it.reporterId == me.id && it.targetId == req.targetId }) conflict(ErrorCode.already_reported)
            val r = ReportRec(newId("r"), me.id, req.targetType.value, req.targetId, req.reason.value, req.comment, now())
            Store.reports[r.id] = r
            log("report ${r.id}: ${r.targetType} ${r.targetId} (${r.reason})")
            Unit
        }
    }
}

private fun findUser(name: String): User? =
    Store.users.values.firstOrNull { it.username == name.lowercase() && it.deletedAt == null } ?: Store.users[name]

/** A user by username or id, unless they blocked [me]. */
private fun visibleUser(me: User, name: String): User =
    findUser(name)?.takeUnless { Store.blocks[it.id]?.contains(me.id) == true } ?: notFound(ErrorCode.user_not_found)

private fun relation(me: User, other: String): PublicProfile.Relation = when {
    Store.blocks[me.id]?.contains(other) == true -> PublicProfile.Relation.blocked
    areFriends(me.id, other) -> PublicProfile.Relation.friends
    Store.friendRequests.values.any { it.fromId == me.id && it.toId == other && it.status == "pending" } -> PublicProfile.Relation.request_sent
    Store.friendRequests.values.any { it.fromId == other && it.toId == me.id && it.status == "pending" } -> PublicProfile.Relation.request_received
    else -> PublicProfile.Relation.none
}

private fun FriendReq.toModel(viewer: String) =
    FriendRequest(id, user(if (fromId == viewer) toId else fromId).profile(), wireEnum(status), createdAt)

private fun incoming(me: User, id: String) =
    Store.friendRequests[id]?.takeIf { it.toId == me.id && it.status == "pending" } ?: notFound(ErrorCode.request_not_found)

private fun befriend(a: String, b: String) {
    val since = now()
    Store.friends.getOrPut(a) { linkedMapOf() }[b] = since
    Store.friends.getOrPut(b) { linkedMapOf() }[a] = since
}

private fun unfriend(a: String, b: String) {
    Store.friends[a]?.remove(b)
    Store.friends[b]?.remove(a)
}

private fun ownWish(me: User, id: String) =
    Store.wishlist[id]?.takeIf { it.ownerId == me.id } ?: notFound(ErrorCode.wishlist_item_not_found)

private fun WishRec.toModel() = WishlistItem(
    id, title, note, placeId?.let { Store.places[it] }?.let { PlaceSummary(it.id, it.name, it.address, it.lat, it.lon) },
    visible, createdAt,
)
