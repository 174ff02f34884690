/*
 * A serializable data object without properties, so navigating here passes no arguments at all.
 */
package ru.cyrorio.app.core.navigation

import kotlinx.serialization.Serializable

@Serializable data object GateRoute
