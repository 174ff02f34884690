package ru.cyrorio.app.core.navigation

import kotlinx.serialization.Serializable

/**
 * Navigation route for a single event. [botChat] is the optional bot chat target, null when
 * absent.
 */
@Serializable
data class EventRoute(val id: String, val botChat: String? = null)
