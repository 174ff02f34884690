package ru.cyrorio.app.core.navigation

import kotlinx.serialization.Serializable

/**
 * Маршрут экрана календаря.
 */
@Serializable
data class CalendarRoute(val fromProfile: Boolean = false)
