/*
 * Turns a WebSocket envelope into a ChatFrame by looking its type up in a fixed table of parser
 * lambdas. A lambda returns null when a required field is absent or not a JSON string, so
 * incomplete frames are dropped rather than half-built. Embedded messages are decoded with wsJson
 * into ChatMessage, then mapped by toMessage.
 */
package ru.cyrorio.app.feature.chat

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import ru.cyrorio.api.model.ChatMessage
import ru.cyrorio.app.core.ws.WsEnvelope
import ru.cyrorio.app.core.ws.wsJson

internal typealias FrameParser = (WsEnvelope) -> ChatFrame?

private val parsers: Map<String, FrameParser> = mapOf(
    "message.new" to { f -> message(f)?.let { ChatFrame.New(it) } },
    "message.ack" to { f -> f.clientMsgId?.let { id -> message(f)?.let { ChatFrame.Ack(id, it) } } },
    "message.updated" to { f -> message(f)?.let { ChatFrame.Updated(it) } },
    "message.deleted" to { f -> f.payload.string("message_id")?.let { ChatFrame.Deleted(it) } },
    "reaction.updated" to { f -> f.payload.string("message_id")?.let { ChatFrame.Reactions(it, reactionCounts(f), f.clientMsgId) } },
    "typing" to { f -> f.payload.string("user_id")?.let { ChatFrame.Typing(it) } },
    "read.updated" to { f -> val u = f.payload.string("user_id"); val m = f.payload.string("message_id"); if (u != null && m != null) ChatFrame.Read(u, m) else null },
    "presence" to { f -> f.payload.string("user_id")?.let { ChatFrame.Presence(it, (f.payload["online"] as? JsonPrimitive)?.content == "true") } },
    "error" to { f -> ChatFrame.Error(f.clientMsgId, f.payload.string("code") ?: "", f.payload.string("message") ?: "") },
)

/** A [ChatFrame] for known event types, or `null` for unknown types and for payloads that are
 *  missing or malformed (an [IllegalArgumentException] while parsing also yields `null`). */
fun WsEnvelope.toChatFrame(): ChatFrame? = try {
    parsers[type]?.invoke(this)
} catch (_: IllegalArgumentException) {
    null
}

private fun message(f: WsEnvelope): Message? =
    (f.payload["message"] as? JsonObject)?.let { wsJson.decodeFromJsonElement(ChatMessage.serializer(), it).toMessage() }

private fun reactionCounts(f: WsEnvelope): List<Pair<String, Int>> =
    ((f.payload["reactions"] as? JsonArray) ?: emptyList()).mapNotNull {
        val o = it as? JsonObject
        val emoji = o?.string("emoji") ?: return@mapNotNull null
        // A count that is an object or array makes jsonPrimitive throw, which drops the whole
        // frame in toChatFrame; a non-integer primitive skips only this entry.
        val count = o["count"]?.jsonPrimitive?.intOrNull ?: return@mapNotNull null
        emoji to count
    }

/**
 * Numbers, booleans and JSON null yield null, so "message_id": 42 is treated as missing.
 */
private fun JsonObject.string(key: String): String? = (get(key) as? JsonPrimitive)?.takeIf { it.isString }?.content
