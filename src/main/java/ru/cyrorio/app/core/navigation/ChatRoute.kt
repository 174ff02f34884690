package ru.cyrorio.app.core.navigation

import kotlinx.serialization.Serializable

/**
 * Чат внутри события. `eventId` обязателен.
 */
@Serializable
data class ChatRoute(val eventId: String)
