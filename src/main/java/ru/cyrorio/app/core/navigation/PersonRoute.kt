/*
 * Serializable route value whose only argument is the username string.
 */
package ru.cyrorio.app.core.navigation

import kotlinx.serialization.Serializable

@Serializable
data class PersonRoute(val username: String)
