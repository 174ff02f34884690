package ru.cyrorio.app.core.navigation

import kotlinx.serialization.Serializable

/** Маршрут split-экрана события. Принимает id события. */
@Serializable
data class SplitRoute(val eventId: String)
