package ru.cyrorio.app.core.navigation

import kotlinx.serialization.Serializable

/**
 * Navigation route for the feedback screen.
 */
@Serializable
data object FeedbackRoute
