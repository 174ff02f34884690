/*
 * Argument-free serializable route; being a data object, it has one instance and prints as its
 * name.
 */
package ru.cyrorio.app.core.navigation

import kotlinx.serialization.Serializable

@Serializable
data object TicketsRoute
