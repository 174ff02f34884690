/*
 * Request body holding one message id, sent as the JSON field message_id.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MarkChatReadRequest(
    @SerialName("message_id") val messageId: String
)
