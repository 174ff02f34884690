/*
 * A serializable route with a required id and an open value that defaults to null.
 */
package ru.cyrorio.app.core.navigation

import kotlinx.serialization.Serializable

@Serializable
data class EditEventRoute(val id: String, val open: String? = null)
