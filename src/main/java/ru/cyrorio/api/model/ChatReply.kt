/*
 * Models a reply target decoded from JSON with kotlinx.serialization. Id, author, body and both
 * deletion flags are required, while author id, attachment kind and sticker default to null when
 * absent. Attachment kind uses a custom string serializer that matches each entry's value.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Цель ответа: автор, короткое описание цели и факт, что цель удалена.
 */
@Serializable
data class ChatReply(
    @SerialName("message_id") val messageId: String,
    @SerialName("author_name") val authorName: String,
    @SerialName("author_is_deleted") val authorIsDeleted: Boolean,
    @SerialName("body") val body: String,
    @SerialName("deleted") val deleted: Boolean,
    @SerialName("author_id") val authorId: String? = null,
    @SerialName("attachment_kind") val attachmentKind: AttachmentKind? = null,
    /**
     * Стикер цели. Поле необязательное: ответы без него декодируются со значением `null`.
     */
    @SerialName("sticker") val sticker: String? = null,
) {
    @Serializable(with = AttachmentKindSerializer::class)
    enum class AttachmentKind(val value: String) {
        image("image"),
        video("video"),
        video_note("video_note"),
        voice("voice"),
        audio("audio"),
        file("file"),
        location("location"),

        /**
         * Fallback for any string that matches no other entry, so for example "gif" decodes here
         * instead of failing.
         */
        unknown_default_open_api("unknown_default_open_api");

        /**
         * Returns the wire value, so video_note prints as "video_note".
         */
        override fun toString(): String = value
    }

    object AttachmentKindSerializer : KSerializer<AttachmentKind> {
        /**
         * Reusing the String descriptor makes the enum a plain string in the schema, matching how
         * both methods read and write it.
         */
        override val descriptor: SerialDescriptor = String.serializer().descriptor

        override fun deserialize(decoder: Decoder): AttachmentKind {
            val string = decoder.decodeSerializableValue(String.serializer())

            // Неизвестные значения сводятся к запасному варианту.
            return AttachmentKind.entries.firstOrNull { it.value == string }
                ?: AttachmentKind.unknown_default_open_api
        }

        /**
         * Writes the entry's value string, so a decoded unknown value is written back as
         * "unknown_default_open_api", not as the original input.
         */
        override fun serialize(encoder: Encoder, value: AttachmentKind) {
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }
}
