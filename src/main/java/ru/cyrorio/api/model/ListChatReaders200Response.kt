/*
 * Carries one serialized page of ChatReader items with a nullable cursor stored under the JSON key
 * next_cursor.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ListChatReaders200Response(
    val items: List<ChatReader>,
    @SerialName("next_cursor")
    val nextCursor: String?,
)
