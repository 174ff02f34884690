/*
 * Serializable chat-message request; only clientMsgId is required, and clientMsgId and replyToId
 * are sent under snake_case keys.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SendChatMessageRequest(
    @SerialName("client_msg_id") val clientMsgId: String,
    val body: String? = null,
    @SerialName("reply_to_id") val replyToId: String? = null,
    val attachments: List<String>? = null,
)
