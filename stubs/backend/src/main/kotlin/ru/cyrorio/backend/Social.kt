// Backend stand-in: friends and friend requests, user search and public profiles, blocks,
// wishlists and reports.
package ru.cyrorio.backend

fun friendIds(userId: String): Set<String> = Store.friends[userId]?.keys.orEmpty()

fun areFriends(a: String, b: String) = Store.friends[a]?.containsKey(b) == true

fun isBlockedEitherWay(a: String, b: String) =
    Store.blocks[a]?.contains(b) == true || Store.blocks[b]?.contains(a) == true
