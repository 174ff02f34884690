/*
 * Models one bot event as a serializable data class, with snake_case JSON keys for the ids and
 * names. Only messenger, bot and type are required, and every other field defaults to null. Both
 * nested enums are read and written as plain strings through custom serializers, so an unmatched
 * string decodes to unknown_default_open_api instead of failing.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable
@Suppress("unused")
public data class BotEvent (

    public val messenger: Messenger,
    public val bot: String,
    public val type: Type,
    @SerialName(value = "chat_id") public val chatId: String? = null,
    @SerialName(value = "chat_title") public val chatTitle: String? = null,
    @SerialName(value = "message_id") public val messageId: String? = null,
    @SerialName(value = "user_id") public val userId: String? = null,
    @SerialName(value = "user_name") public val userName: String? = null,
    public val text: String? = null,
    public val media: kotlin.Boolean? = null,
    public val `private`: kotlin.Boolean? = null,
    @SerialName(value = "press_id") public val pressId: String? = null,
    public val data: String? = null,
    public val payload: String? = null,

) {

    /**
    * Values: telegram,unknown_default_open_api
    */
    @Serializable(with = MessengerSerializer::class)
    public enum class Messenger(public val value: kotlin.String) {

        telegram("telegram"),
        unknown_default_open_api("unknown_default_open_api");

        /**
         * Returns the wire string, so string templates and logs show the same text that is
         * serialized.
         */
        override fun toString(): kotlin.String =
            value
    }

    /** Maps unknown string values to [Messenger.unknown_default_open_api]. */
    public object MessengerSerializer : KSerializer<Messenger> {
        /**
         * Reuses the String descriptor, so the enum is described as a primitive string rather than
         * as an enum.
         */
        override val descriptor: SerialDescriptor = String.serializer().descriptor

        override fun serialize(encoder: Encoder, value: Messenger) =
            encoder.encodeSerializableValue(String.serializer(), value.value)

        override fun deserialize(decoder: Decoder): Messenger {
            val value = decoder.decodeSerializableValue(String.serializer())
            // The match is exact and case-sensitive: "telegram" gives telegram, while "Telegram"
            // or "whatsapp" both give unknown_default_open_api.
            return Messenger.entries.firstOrNull { it.value == value } ?: Messenger.unknown_default_open_api
        }
    }

    /**
    * Values: added,mention,message,press,start,feedback,unknown_default_open_api
    */
    @Serializable(with = TypeSerializer::class)
    public enum class Type(public val value: kotlin.String) {

        added("added"),
        mention("mention"),
        message("message"),
        press("press"),
        start("start"),
        feedback("feedback"),
        unknown_default_open_api("unknown_default_open_api");

        override fun toString(): kotlin.String =
            value
    }

    /** Maps unknown string values to [Type.unknown_default_open_api]. */
    public object TypeSerializer : KSerializer<Type> {
        override val descriptor: SerialDescriptor = String.serializer().descriptor

        /**
         * Writes the entry's value, so a decoded unknown type is re-encoded as
         * "unknown_default_open_api" and the string it was read from is lost.
         */
        override fun serialize(encoder: Encoder, value: Type) =
            encoder.encodeSerializableValue(String.serializer(), value.value)

        override fun deserialize(decoder: Decoder): Type {
            val value = decoder.decodeSerializableValue(String.serializer())
            // The fallback works the same way here: "press" gives press, and any string not among
            // the listed values gives unknown_default_open_api.
            return Type.entries.firstOrNull { it.value == value } ?: Type.unknown_default_open_api
        }
    }

}
