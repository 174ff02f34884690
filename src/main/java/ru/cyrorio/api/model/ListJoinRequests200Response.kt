/*
 * Decodes a list of JoinRequest items and a nullable next_cursor string from JSON.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ListJoinRequests200Response(
    val items: List<JoinRequest>,
    @SerialName("next_cursor") val nextCursor: String?
)
