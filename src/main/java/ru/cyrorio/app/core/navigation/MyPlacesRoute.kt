package ru.cyrorio.app.core.navigation

import kotlinx.serialization.Serializable

/** The user's places. */
@Serializable
data object MyPlacesRoute
