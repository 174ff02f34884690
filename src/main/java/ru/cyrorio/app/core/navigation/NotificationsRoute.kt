/*
 * Serializable singleton route with no arguments, so navigating to it needs no parameters.
 */
package ru.cyrorio.app.core.navigation

import kotlinx.serialization.Serializable

@Serializable data object NotificationsRoute
