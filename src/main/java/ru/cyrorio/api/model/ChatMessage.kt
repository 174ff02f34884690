/*
 * Models a chat message read from and written to JSON with snake_case keys, using
 * kotlinx.serialization. The nested Kind enum travels as its plain string value through
 * KindSerializer. Any unrecognized string becomes unknown_default_open_api instead of failing
 * decoding.
 */
package ru.cyrorio.api.model

import kotlin.time.Instant
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement

/**
 * The last five properties default to null, so their keys may be absent from input.
 */
@Serializable
public data class ChatMessage(
    val id: String,
    @SerialName(value = "event_id") val eventId: String,
    val kind: Kind,
    val body: String,
    val author: ChatAuthor?,
    val reactions: List<ChatReaction>,
    val attachments: List<MessageAttachment>,
    @SerialName(value = "created_at") val createdAt: Instant,
    @SerialName(value = "edited_at") val editedAt: Instant?,
    val deleted: Boolean,
    @SerialName(value = "reply_to") val replyTo: ChatReply? = null,
    @SerialName(value = "system_kind") val systemKind: String? = null,
    @SerialName(value = "system_data") val systemData: Map<String, JsonElement>? = null,
    val sticker: String? = null,
    @SerialName(value = "client_msg_id") val clientMsgId: String? = null,
) {

    /**
     * Values:
     * text,system,unknown_default_open_api
     */
    @Serializable(KindSerializer::class)
    public enum class Kind(public val value: String) {
        text("text"),
        system("system"),
        /**
         * Catch-all entry that the serializer returns for any string not matching text or system.
         */
        unknown_default_open_api("unknown_default_open_api");

        override fun toString(): String = value
    }

    public object KindSerializer : KSerializer<Kind> {
        /**
         * Reusing String's descriptor makes Kind appear as a plain string in the serial format.
         */
        override val descriptor: SerialDescriptor = String.serializer().descriptor

        override fun deserialize(decoder: Decoder): Kind {
            val str = decoder.decodeSerializableValue(String.serializer())
            // The match is exact and case-sensitive, so "Text" falls back to
            // unknown_default_open_api.
            val entry = Kind.entries.find { it.value == str }
            return entry ?: Kind.unknown_default_open_api // fallback for unrecognized values
        }

        /**
         * Encodes value, not the original input string, so an unrecognized kind is written back as
         * "unknown_default_open_api".
         */
        override fun serialize(encoder: Encoder, value: Kind) = encoder.encodeSerializableValue(String.serializer(), value.value)
    }
}
