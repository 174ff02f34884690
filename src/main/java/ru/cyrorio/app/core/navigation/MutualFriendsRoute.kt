package ru.cyrorio.app.core.navigation

import kotlinx.serialization.Serializable

/** Mutual-friends screen. */
@Serializable
data class MutualFriendsRoute(val username: String)
