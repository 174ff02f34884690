package ru.cyrorio.app.core.navigation

import kotlinx.serialization.Serializable

/**
 * Маркер маршрута экрана заблокированных пользователей.
 */
@Serializable
public data object BlockedUsersRoute
