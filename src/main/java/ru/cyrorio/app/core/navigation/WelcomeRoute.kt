/*
 * Serializable singleton route with no parameters, so kotlinx.serialization encodes it without any
 * fields.
 */
package ru.cyrorio.app.core.navigation

import kotlinx.serialization.Serializable

@Serializable
data object WelcomeRoute
