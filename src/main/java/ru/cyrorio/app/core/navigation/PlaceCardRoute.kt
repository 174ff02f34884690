/*
 * Serializable route value whose only argument is an id string.
 */
package ru.cyrorio.app.core.navigation

import kotlinx.serialization.Serializable

@Serializable
data class PlaceCardRoute(val id: String)
