/*
 * Serializable navigation destination whose single argument is an invite token.
 */
package ru.cyrorio.app.core.navigation

import kotlinx.serialization.Serializable

@Serializable
data class InviteRoute(val token: String)
