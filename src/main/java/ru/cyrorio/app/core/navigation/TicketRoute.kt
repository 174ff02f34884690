/*
 * Serializable route carrying one String id; as a data class, two routes are equal exactly when
 * their ids match.
 */
package ru.cyrorio.app.core.navigation

import kotlinx.serialization.Serializable

@Serializable
data class TicketRoute(val id: String)
