/*
 * Decodes a list of Invite items and a nullable next_cursor string from JSON.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ListInvites200Response(
    val items: List<Invite>,
    @SerialName("next_cursor") val nextCursor: String?
)
