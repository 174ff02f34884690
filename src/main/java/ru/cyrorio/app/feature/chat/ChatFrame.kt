/*
 * Closed set of inbound chat events, one case per event type that the parser in ChatFrames.kt
 * recognises, each holding only the fields that event needs.
 */
package ru.cyrorio.app.feature.chat

/**
 * A typed inbound chat frame, parsed from a `WsEnvelope` payload.
 */
sealed interface ChatFrame {
    data class New(val message: Message) : ChatFrame
    data class Ack(val clientMsgId: String, val message: Message) : ChatFrame
    data class Updated(val message: Message) : ChatFrame
    data class Deleted(val messageId: String) : ChatFrame
    /**
     * counts keeps emoji-count pairs in payload order; clientMsgId stays null when the envelope
     * has none.
     */
    data class Reactions(val messageId: String, val counts: List<Pair<String, Int>>, val clientMsgId: String? = null) : ChatFrame
    data class Typing(val userId: String) : ChatFrame
    data class Read(val userId: String, val messageId: String) : ChatFrame
    data class Presence(val userId: String, val online: Boolean) : ChatFrame
    data class Error(val clientMsgId: String?, val code: String, val message: String) : ChatFrame
}
