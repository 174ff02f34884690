/*
 * Builds the outgoing WsEnvelope frames for chat actions, each with a fixed type string and a JSON
 * payload keyed in snake_case. Every builder except read and typing puts the caller's clientMsgId
 * on the envelope.
 */
package ru.cyrorio.app.feature.chat

import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

import ru.cyrorio.app.core.ws.WsEnvelope

// Outbound wire builders: the payload bodies for the outgoing WsEnvelope types.
object OutgoingFrames {
    fun send(
        clientMsgId: String, body: String, replyToId: String?, attachmentIds: List<String>,
        sticker: String? = null,
    ) = WsEnvelope(
        type = "message.send",
        clientMsgId = clientMsgId,
        payload = buildJsonObject {
            put("body", body)
            // Optional fields are left out of the payload when null, rather than sent as JSON
            // null.
            replyToId?.let { put("reply_to_id", it) }
            sticker?.let { put("sticker", it) }
            // An empty attachment list omits the key; otherwise the ids go in as a JSON string
            // array in the given order.
            if (attachmentIds.isNotEmpty()) putJsonArray("attachments") { attachmentIds.forEach { add(JsonPrimitive(it)) } }
        },
    )

    fun edit(clientMsgId: String, messageId: String, body: String) = WsEnvelope(
        type = "message.edit",
        clientMsgId = clientMsgId,
        payload = buildJsonObject {
            put("message_id", messageId)
            put("body", body)
        },
    )

    fun delete(clientMsgId: String, messageId: String) = WsEnvelope(
        type = "message.delete",
        clientMsgId = clientMsgId,
        payload = buildJsonObject { put("message_id", messageId) },
    )

    fun reaction(clientMsgId: String, messageId: String, emoji: String) = WsEnvelope(
        type = "reaction.toggle",
        clientMsgId = clientMsgId,
        payload = buildJsonObject {
            put("message_id", messageId)
            put("emoji", emoji)
        },
    )

    fun read(messageId: String) = WsEnvelope(
        type = "read",
        payload = buildJsonObject { put("message_id", messageId) },
    )

    /**
     * A single shared envelope with no payload, created once when the object is first used.
     */
    val typing = WsEnvelope(type = "typing")
}
