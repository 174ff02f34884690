/*
 * Holds one page of ChatSummary items, with the nullable cursor mapped to the JSON key
 * next_cursor.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ListChats200Response(
    val items: List<ChatSummary>,
    @SerialName("next_cursor")
    val nextCursor: String?,
)
