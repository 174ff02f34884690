package ru.cyrorio.app.core.navigation

import kotlinx.serialization.Serializable

/**
 * Navigation route for the "Search Events" screen.
 */
@Serializable
data object EventsSearchRoute
