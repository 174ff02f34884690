package ru.cyrorio.app.feature.friends

import kotlinx.serialization.json.Json

import ru.cyrorio.api.model.Friend
import ru.cyrorio.api.model.Profile
import ru.cyrorio.api.model.PublicProfile
import ru.cyrorio.api.model.UserSearchHit
import ru.cyrorio.api.model.WishlistItem
import ru.cyrorio.app.feature.event.GeoPoint

/**
 * Cache key for the stored friends list; changing it orphans data already saved under the old key.
 */
private const val FRIENDS_KEY = "friends_list"

/**
 * Unknown keys in cached JSON are skipped, so extra fields do not fail decoding.
 */
internal val cacheJson = Json { ignoreUnknownKeys = true }

// ── Маппинг API-моделей во view-item'ы ────────────────────────────────────

private fun Friend.toItem() = FriendItem(
    person = PersonItem(userId, username, name, avatarUrl, isDeleted),
    friendsSince = friendsSince,
)

private fun Profile.toPerson() = PersonItem(userId, username, name, avatarUrl, isDeleted)

private fun UserSearchHit.toPerson() = PersonItem(userId, username, name, avatarUrl, isDeleted)

/**
 * Search hits list no blocked case, so any value not matched here, blocked included, becomes
 * Relation.Unknown.
 */
private fun UserSearchHit.Relation.toRelation(): Relation = when (this) {
    UserSearchHit.Relation.none -> Relation.None
    UserSearchHit.Relation.request_sent -> Relation.RequestSent
    UserSearchHit.Relation.request_received -> Relation.RequestReceived
    UserSearchHit.Relation.friends -> Relation.Friends
    else -> Relation.Unknown
}

/**
 * Unlike search hits, a blocked relation is kept here; anything unmatched maps to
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
        WishPlace(
            id = it.id,
            name = it.name,
            address = it.address,
            point = it.lat?.let { lat -> it.lon?.let { lon -> GeoPoint(lat, lon) } },
        )
    },
    visibleToFriends = visibleToFriends,
)
