/*
 * One serializable page of chat messages.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MessagePage(
    val items: List<ChatMessage>,
    @SerialName("next_cursor")
    val nextCursor: String?
)
