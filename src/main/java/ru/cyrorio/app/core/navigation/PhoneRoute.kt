/*
 * Serializable route with no arguments; as a data object it has a single instance.
 */
package ru.cyrorio.app.core.navigation

import kotlinx.serialization.Serializable

@Serializable
data object PhoneRoute
