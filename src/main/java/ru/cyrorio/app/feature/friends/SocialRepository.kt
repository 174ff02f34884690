/*
 * Turns the authorized social HTTP endpoints (friends, requests, search, profiles, blocks,
 * wishlists, reports) into ApiResult values holding the feature's view items. Each reading method
 * runs api.execute, tries to convert the body into the generated response model, turns a failed
 * conversion into an unexpected Failure, then maps the payload. Actions with no response data
 * share the private post and delete helpers. Paged endpoints return a Page with nextCursor, and
 * allRequests, requestWith and blockedIds keep following it until it is null. The only shared
 * mutable state is the set of blocked ids behind blockedNow, and only the first friends page is
 * written to the cache for cachedFriends.
 */
package ru.cyrorio.app.feature.friends

import kotlinx.serialization.json.Json
import ru.cyrorio.api.model.Friend
import ru.cyrorio.api.model.Profile
import ru.cyrorio.api.model.PublicProfile
import ru.cyrorio.api.model.UserSearchHit
import ru.cyrorio.api.model.WishlistItem
import ru.cyrorio.app.feature.event.GeoPoint
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.serialization.ContentConvertException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.SerializationException
import ru.cyrorio.api.model.ErrorCode
import ru.cyrorio.api.model.FriendRequest
import ru.cyrorio.api.model.ListBlockedUsers200Response
import ru.cyrorio.api.model.ListFriendRequests200Response
import ru.cyrorio.api.model.ListFriends200Response
import ru.cyrorio.api.model.ListMutualFriends200Response
import ru.cyrorio.api.model.ListMyWishlist200Response
import ru.cyrorio.api.model.SearchUsers200Response
import ru.cyrorio.api.model.SendFriendRequest201Response
import ru.cyrorio.api.model.SendFriendRequestRequest
import ru.cyrorio.app.core.designsystem.toLook
import ru.cyrorio.app.core.network.ApiClient
import ru.cyrorio.app.core.network.ApiError
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.IdempotencyKey
import ru.cyrorio.app.core.network.Page
import ru.cyrorio.app.core.network.idempotencyKey
import ru.cyrorio.app.core.network.unexpected
import ru.cyrorio.app.core.push.pushMomentOnSuccess
import ru.cyrorio.app.core.storage.CacheStore
import ru.cyrorio.app.core.storage.NoCache

/**
 * Key under which friends writes the raw first page JSON and cachedFriends reads it back; both
 * must use the same key.
 */
private const val FRIENDS_KEY = "friends_list"

/**
 * Used for both the cache write and the cache read. ignoreUnknownKeys lets a snapshot with fields
 * the model lacks still decode, so it does not fall back to an empty list.
 */
internal val cacheJson = Json { ignoreUnknownKeys = true }

// ── Маппинг API-моделей во view-item'ы ────────────────────────────────────

private fun Friend.toItem() = FriendItem(
    person = PersonItem(userId, username, name, avatarUrl, isDeleted),
    since = friendsSince,
)

/**
 * Copies id, username, name, avatar and the deleted flag one-to-one, so deleted accounts still
 * reach the UI as PersonItem with the flag set.
 */
private fun Profile.toPerson() = PersonItem(userId, username, name, avatarUrl, isDeleted)

/**
 * Only the person part of a search hit; its relation is mapped separately by toRelation below.
 */
private fun UserSearchHit.toPerson() = PersonItem(userId, username, name, avatarUrl, isDeleted)

/**
 * The search relation has no Blocked branch, so any constant other than the four listed here ends
 * up as Relation.Unknown.
 */
private fun UserSearchHit.Relation.toRelation(): Relation = when (this) {
    UserSearchHit.Relation.none -> Relation.None
    UserSearchHit.Relation.request_sent -> Relation.RequestSent
    UserSearchHit.Relation.request_received -> Relation.RequestReceived
    UserSearchHit.Relation.friends -> Relation.Friends
    else -> Relation.Unknown
}

/**
 * Same mapping as for search hits, plus blocked; any constant not listed still becomes
 * Relation.Unknown.
 */
private fun PublicProfile.Relation.toRelation(): Relation = when (this) {
    PublicProfile.Relation.none -> Relation.None
    PublicProfile.Relation.request_sent -> Relation.RequestSent
    PublicProfile.Relation.request_received -> Relation.RequestReceived
    PublicProfile.Relation.friends -> Relation.Friends
    PublicProfile.Relation.blocked -> Relation.Blocked
    else -> Relation.Unknown
}

fun WishlistItem.toWish(): WishItem = WishItem(
    id = id,
    title = title,
    note = note,
    // Точка есть, только если пришли обе координаты.
    place = place?.let {
        // For lat = 55.7 and lon = null, the nested lets give point = null, while id, name and
        // address are still copied; a null place gives place = null.
        WishPlace(
            id = it.id,
            name = it.name,
            address = it.address,
            point = it.lat?.let { lat -> it.lon?.let { lon -> GeoPoint(lat, lon) } },
        )
    },
    visible = visibleToFriends,
)

/**
 * Takes the API client and a cache store that defaults to NoCache. Its private blockedPeople flow
 * is the only mutable state: block and unblock edit it, refreshBlocked replaces it and
 * forgetBlocked clears it.
 */
class SocialRepository(private val api: ApiClient, private val cache: CacheStore = NoCache) {
    // id заблокированных пользователей.
    private val blockedPeople = MutableStateFlow<Set<String>>(emptySet())

    /** Перечитывает с сервера всех заблокированных. */
    suspend fun refreshBlocked() { blockedPeople.value = blockedIds() }

    /** Сбрасывает локальный набор заблокированных. */
    fun forgetBlocked() { blockedPeople.value = emptySet() }

    /**
     * Заблокированные сейчас: [block] и [unblock] обновляют набор сразу после успеха,
     * [refreshBlocked] перечитывает его целиком через [blockedIds] (GET /v1/blocks).
     */
    val blockedNow: StateFlow<Set<String>> = blockedPeople.asStateFlow()

    /** Страница друзей; [Page.nextCursor]==null → конец. */
    suspend fun friends(cursor: String?, limit: Int = PAGE): ApiResult<Page<FriendItem>> {
        // The cursor is sent only when it is non-null, so the first call asks for the start of the
        // list. limit defaults to PAGE = 50.
        val r = api.execute(authorized = true) {
            method = HttpMethod.Get
            url("/v1/friends")
            if (cursor != null) parameter("cursor", cursor)
            parameter("limit", limit)
        }
        // A Failure from execute passes through unchanged. A Success whose body cannot be
        // converted becomes Failure(unexpected(response)), so a caller never gets a partly decoded
        // page.
        val decoded: ApiResult<ListFriends200Response> = when (r) {
            is ApiResult.Failure -> r
            is ApiResult.Success -> {
                val resp = try {
                    r.value.body<ListFriends200Response>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (resp != null) ApiResult.Success(resp) else ApiResult.Failure(unexpected(r.value))
            }
        }
        // В кэш пишется только первая страница (cursor == null).
        if (cursor == null && decoded is ApiResult.Success) {
            // The raw response model is stored, not the mapped FriendItems, so cachedFriends
            // decodes it with the same serializer and maps it again. Each successful first-page
            // load overwrites the previous snapshot.
            cache.write(FRIENDS_KEY, cacheJson.encodeToString(ListFriends200Response.serializer(), decoded.value))
        }
        // Keeps the server's nextCursor unchanged, so a null cursor here tells the caller that
        // this was the last page.
        return when (decoded) {
            is ApiResult.Success -> ApiResult.Success(Page(decoded.value.items.map { fi -> fi.toItem() }, decoded.value.nextCursor))
            is ApiResult.Failure -> decoded
        }
    }

    /** Последняя закэшированная первая страница друзей; нет снимка или он битый — пустой список. */
    suspend fun cachedFriends(): List<FriendItem> = cache.read(FRIENDS_KEY)
        ?.let {
            // Exceptions other than the two caught below still propagate to the caller.
            try {
                cacheJson.decodeFromString(ListFriends200Response.serializer(), it).items.map { fi -> fi.toItem() }
            } catch (e: SerializationException) {
                emptyList()
            } catch (e: IllegalArgumentException) {
                emptyList()
            }
        } ?: emptyList()

    /** [incoming]=true → входящие, false → исходящие; оставляем только pending. */
    suspend fun requests(incoming: Boolean, cursor: String? = null): ApiResult<Page<FriendRequestItem>> {
        // The boolean always becomes the direction "incoming" or "outgoing". The page size is
        // fixed at PAGE, because unlike friends this method takes no limit.
        val r = api.execute(authorized = true) {
            method = HttpMethod.Get
            url("/v1/friends/requests")
            parameter("direction", if (incoming) "incoming" else "outgoing")
            if (cursor != null) parameter("cursor", cursor)
            parameter("limit", PAGE)
        }
        val decoded: ApiResult<ListFriendRequests200Response> = when (r) {
            is ApiResult.Failure -> r
            is ApiResult.Success -> {
                val resp = try {
                    r.value.body<ListFriendRequests200Response>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (resp != null) ApiResult.Success(resp) else ApiResult.Failure(unexpected(r.value))
            }
        }
        return when (decoded) {
            is ApiResult.Success -> {
                // Requests that are not pending are dropped after the page arrives. A page can
                // therefore hold fewer than PAGE items, or none at all, while nextCursor is still
                // non-null, so callers must keep following the cursor rather than stop at an empty
                // page.
                val items = decoded.value.items
                    .filter { fr -> fr.status == FriendRequest.Status.pending }
                    .map { fr ->
                        FriendRequestItem(
                            fr.id,
                            fr.user.toPerson(),
                            fr.createdAt,
                        )
                    }
                ApiResult.Success(Page(items, decoded.value.nextCursor))
            }
            is ApiResult.Failure -> decoded
        }
    }

    /** GET /v1/friends/search — поиск пользователей по [query]. */
    suspend fun search(query: String): ApiResult<List<SearchHit>> {
        // The query goes into q exactly as passed, with no trimming or length check here, and no
        // cursor or limit is sent, so the result is a single response.
        val r = api.execute(authorized = true) {
            method = HttpMethod.Get
            url("/v1/friends/search")
            parameter("q", query)
        }
        val decoded: ApiResult<SearchUsers200Response> = when (r) {
            is ApiResult.Failure -> r
            is ApiResult.Success -> {
                val resp = try {
                    r.value.body<SearchUsers200Response>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (resp != null) ApiResult.Success(resp) else ApiResult.Failure(unexpected(r.value))
            }
        }
        // Each hit keeps its own relation, so the caller can show add, pending or friends state
        // per row without another request.
        return when (decoded) {
            is ApiResult.Success -> ApiResult.Success(decoded.value.items.map { su -> SearchHit(su.toPerson(), su.relation.toRelation()) })
            is ApiResult.Failure -> decoded
        }
    }

    /** GET /v1/users/{username} — публичный профиль. */
    suspend fun person(username: String): ApiResult<PublicPerson> {
        // Unlike the friend, block and wishlist calls, which take a user id, the profile is
        // addressed by username in the path.
        val r = api.execute(authorized = true) {
            method = HttpMethod.Get
            url("/v1/users/$username")
        }
        val decoded: ApiResult<PublicProfile> = when (r) {
            is ApiResult.Failure -> r
            is ApiResult.Success -> {
                val resp = try {
                    r.value.body<PublicProfile>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (resp != null) ApiResult.Success(resp) else ApiResult.Failure(unexpected(r.value))
            }
        }
        return when (decoded) {
            is ApiResult.Success -> {
                // lastEvent is optional and gives last = null when it is absent; otherwise its
                // cover goes through toLook. mutualFriends is a count while mutualPreview holds
                // only the people the server included, so the two can differ.
                val p = decoded.value
                ApiResult.Success(
                    PublicPerson(
                        person = PersonItem(p.userId, p.username, p.name, p.avatarUrl, p.isDeleted),
                        bio = p.bio,
                        relation = p.relation.toRelation(),
                        together = Together(
                            count = p.together.count,
                            last = p.together.lastEvent?.let { e ->
                                TogetherEvent(e.id, e.title, e.startsAt, e.cover.toLook())
                            },
                            mutualFriends = p.together.mutualFriends,
                            mutualPreview = p.together.mutualPreview.map { it.toPerson() },
                            friendsSince = p.together.friendsSince,
                        ),
                    )
                )
            }
            is ApiResult.Failure -> decoded
        }
    }

    /** GET /v1/users/{username}/mutual-friends. */
    suspend fun mutualFriends(username: String): ApiResult<List<PersonItem>> {
        // One request without cursor or limit, so the list is exactly what a single response
        // holds.
        val r = api.execute(authorized = true) {
            method = HttpMethod.Get
            url("/v1/users/$username/mutual-friends")
        }
        val decoded: ApiResult<ListMutualFriends200Response> = when (r) {
            is ApiResult.Failure -> r
            is ApiResult.Success -> {
                val resp = try {
                    r.value.body<ListMutualFriends200Response>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (resp != null) ApiResult.Success(resp) else ApiResult.Failure(unexpected(r.value))
            }
        }
        return when (decoded) {
            is ApiResult.Success -> ApiResult.Success(decoded.value.items.map { pi -> pi.toPerson() })
            is ApiResult.Failure -> decoded
        }
    }

    /**
     * Заявка в друзья пользователю [username] с ключом идемпотентности [key].
     * true — если стали друзьями сразу.
     */
    suspend fun sendRequest(
        username: String,
        key: IdempotencyKey = IdempotencyKey.generate(),
    ): ApiResult<Boolean> {
        // The idempotency key lets a repeated POST count as the same request on the server. The
        // default generates a new key on every call, so a retry must pass the key it used the
        // first time.
        val r = api.execute(authorized = true) {
            method = HttpMethod.Post
            url("/v1/friends/requests")
            setBody(SendFriendRequestRequest(username = username))
            idempotencyKey(key)
        }
        val decoded: ApiResult<SendFriendRequest201Response> = when (r) {
            is ApiResult.Failure -> r
            is ApiResult.Success -> {
                val resp = try {
                    r.value.body<SendFriendRequest201Response>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (resp != null) ApiResult.Success(resp) else ApiResult.Failure(unexpected(r.value))
            }
        }
        val result: ApiResult<Boolean> = when (decoded) {
            is ApiResult.Success -> ApiResult.Success(decoded.value.becameFriends)
            is ApiResult.Failure -> decoded
        }
        // Called on the final mapped result, so it sees Success only when both the HTTP call and
        // the body conversion succeeded.
        return result.pushMomentOnSuccess()
    }

    /** Принять заявку [requestId]. */
    suspend fun accept(requestId: String): ApiResult<Unit> =
        post("/v1/friends/requests/$requestId/accept").pushMomentOnSuccess()

    /** Отклонить заявку [requestId]. */
    suspend fun decline(requestId: String): ApiResult<Unit> =
        post("/v1/friends/requests/$requestId/decline")

    /** Отменить заявку [requestId]. */
    suspend fun cancel(requestId: String): ApiResult<Unit> =
        delete("/v1/friends/requests/$requestId")

    /** Все pending-заявки в направлении [incoming], по всем страницам. */
    suspend fun allRequests(incoming: Boolean): ApiResult<List<FriendRequestItem>> {
        // Pages are appended in order. A Failure on any page throws away what was gathered and
        // returns that Failure. Example: pages with 50 and 12 pending items and cursors c1, then
        // null, give 62 items after two requests.
        val acc = ArrayList<FriendRequestItem>()
        var cursor: String? = null
        // do-while guarantees at least one request, made with cursor = null, even though the loop
        // test is on the cursor.
        do {
            when (val p = requests(incoming, cursor)) {
                is ApiResult.Success -> { acc += p.value.items; cursor = p.value.nextCursor }
                is ApiResult.Failure -> return p
            }
        } while (cursor != null)
        return ApiResult.Success(acc)
    }

    /** id pending-заявки с [userId] в направлении [incoming] по всем страницам; null — такой нет. */
    suspend fun requestWith(userId: String, incoming: Boolean): ApiResult<String?> {
        var cursor: String? = null
        do {
            when (val p = requests(incoming, cursor)) {
                is ApiResult.Success -> {
                    // Returns at the first match, so later pages are not fetched. A match on page
                    // 1 costs one request even when nextCursor is set.
                    p.value.items.firstOrNull { r -> r.person.id == userId }?.let { return ApiResult.Success(it.id) }
                    cursor = p.value.nextCursor
                }
                is ApiResult.Failure -> return p
            }
        } while (cursor != null)
        // Reached only after every page was read without a pending request involving userId. A
        // Failure on any page was returned earlier instead.
        return ApiResult.Success(null)
    }

    /** DELETE /v1/friends/{userId}. */
    suspend fun removeFriend(userId: String): ApiResult<Unit> =
        delete("/v1/friends/$userId")

    /** При успехе сразу добавляет [userId] в [blockedNow]. */
    suspend fun block(userId: String): ApiResult<Unit> =
        post("/v1/users/$userId/block").also { if (it is ApiResult.Success) blockedPeople.update { s -> s + userId } }

    /** При успехе сразу убирает [userId] из [blockedNow]. */
    suspend fun unblock(userId: String): ApiResult<Unit> =
        delete("/v1/users/$userId/block").also { if (it is ApiResult.Success) blockedPeople.update { s -> s - userId } }

    /** GET /v1/blocks — страница заблокированных. */
    suspend fun blocked(cursor: String?): ApiResult<Page<PersonItem>> {
        // Same paging contract as friends, but with the page size fixed at PAGE.
        val r = api.execute(authorized = true) {
            method = HttpMethod.Get
            url("/v1/blocks")
            if (cursor != null) parameter("cursor", cursor)
            parameter("limit", PAGE)
        }
        val decoded: ApiResult<ListBlockedUsers200Response> = when (r) {
            is ApiResult.Failure -> r
            is ApiResult.Success -> {
                val resp = try {
                    r.value.body<ListBlockedUsers200Response>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (resp != null) ApiResult.Success(resp) else ApiResult.Failure(unexpected(r.value))
            }
        }
        return when (decoded) {
            is ApiResult.Success -> ApiResult.Success(Page(decoded.value.items.map { bi -> bi.toPerson() }, decoded.value.nextCursor))
            is ApiResult.Failure -> decoded
        }
    }

    /** Все id заблокированных по всем страницам; при ошибке — то, что успели собрать. */
    private suspend fun blockedIds(): Set<String> {
        val out = mutableSetOf<String>()
        var cursor: String? = null
        do {
            // Unlike allRequests, a failed page only ends the loop and the error is dropped. If
            // the first page fails, refreshBlocked sets blockedNow to an empty set; if a later
            // page fails, it sets the ids gathered so far.
            val page = (blocked(cursor) as? ApiResult.Success)?.value ?: break
            out += page.items.map { it.id }
            cursor = page.nextCursor
        } while (cursor != null)
        // A set, so an id that appears on two pages is counted once.
        return out
    }

    /** GET /v1/users/{id}/wishlist — чужой вишлист, только первая страница (PAGE). */
    suspend fun wishlistOf(userId: String): ApiResult<List<WishItem>> {
        // Sends only limit = PAGE and never follows a cursor, so any items past the first page are
        // not requested.
        val r = api.execute(authorized = true) {
            method = HttpMethod.Get
            url("/v1/users/$userId/wishlist")
            parameter("limit", PAGE)
        }
        // Decoded with the same ListMyWishlist200Response model, so items go through the public
        // toWish mapping.
        val decoded: ApiResult<ListMyWishlist200Response> = when (r) {
            is ApiResult.Failure -> r
            is ApiResult.Success -> {
                val resp = try {
                    r.value.body<ListMyWishlist200Response>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (resp != null) ApiResult.Success(resp) else ApiResult.Failure(unexpected(r.value))
            }
        }
        return when (decoded) {
            is ApiResult.Success -> ApiResult.Success(decoded.value.items.map { wi -> wi.toWish() })
            is ApiResult.Failure -> decoded
        }
    }

    /** Отправляет жалобу через [sendReport] и сводит ответ к [ReportResult]. */
    suspend fun report(target: ReportTarget, id: String, reason: ReportReason, comment: String): ReportResult =
        when (val r = api.sendReport(target, id, reason, comment)) {
            is ApiResult.Success -> ReportResult.Sent
            is ApiResult.Failure -> when (val f = r.error) {
                // Only a network error becomes Offline, and only a server error with code
                // already_reported becomes AlreadySent. Every other failure, including other
                // server codes, becomes Failed.
                ApiError.Network -> ReportResult.Offline
                is ApiError.Server -> if (f.code == ErrorCode.already_reported) ReportResult.AlreadySent else ReportResult.Failed
                else -> ReportResult.Failed
            }
        }

    /** POST без тела по [path]. */
    private suspend fun post(path: String): ApiResult<Unit> {
        // No body is sent. The response is still read as Unit, so a conversion error becomes an
        // unexpected Failure, just as in the typed calls.
        val r = api.execute(authorized = true) {
            method = HttpMethod.Post
            url(path)
        }
        return when (r) {
            is ApiResult.Failure -> r
            is ApiResult.Success -> {
                val unit = try {
                    r.value.body<Unit>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                // unit is null only when one of the two conversion exceptions was caught above.
                if (unit != null) ApiResult.Success(unit) else ApiResult.Failure(unexpected(r.value))
            }
        }
    }

    /** DELETE по [path]. */
    private suspend fun delete(path: String): ApiResult<Unit> {
        // Mirrors post with DELETE. The same Unit read and the same unexpected Failure apply to
        // removeFriend, unblock and cancel.
        val r = api.execute(authorized = true) {
            method = HttpMethod.Delete
            url(path)
        }
        return when (r) {
            is ApiResult.Failure -> r
            is ApiResult.Success -> {
                val unit = try {
                    r.value.body<Unit>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (unit != null) ApiResult.Success(unit) else ApiResult.Failure(unexpected(r.value))
            }
        }
    }

    // PAGE is the limit sent by friends (as its default), requests, blocked and wishlistOf.
    private companion object {
        /** Размер страницы по умолчанию. */
        const val PAGE = 50
    }
}
