package ru.cyrorio.app.core.navigation

import kotlinx.serialization.Serializable

/**
 * Navigation route for the screen shown once the items of event [id] are ready.
 */
@Serializable
data class EventReadyRoute(val id: String)
