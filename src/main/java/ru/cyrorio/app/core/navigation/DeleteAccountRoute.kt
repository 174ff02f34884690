/*
 * A serializable destination with no arguments, so every navigation to it is equal.
 */
package ru.cyrorio.app.core.navigation

import kotlinx.serialization.Serializable

@Serializable
data object DeleteAccountRoute
