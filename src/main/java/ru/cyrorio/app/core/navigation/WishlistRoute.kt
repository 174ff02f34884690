/*
 * Parameterless serializable route object; data object supplies equals, hashCode and a readable
 * toString.
 */
package ru.cyrorio.app.core.navigation

import kotlinx.serialization.Serializable

@Serializable
data object WishlistRoute
