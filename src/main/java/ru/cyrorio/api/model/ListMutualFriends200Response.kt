/*
 * Decodes a list of Profile items from JSON, without a cursor field.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.Serializable

@Serializable
data class ListMutualFriends200Response(
    val items: List<Profile>
)
