/*
 * Declares a serializable singleton route without arguments, usable as a type-safe navigation
 * destination.
 */
package ru.cyrorio.app.core.navigation

import kotlinx.serialization.Serializable

@Serializable data object NextStageRoute
