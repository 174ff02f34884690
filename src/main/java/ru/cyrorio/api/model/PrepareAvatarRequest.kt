/*
 * Request body carrying an avatar's MIME type and byte size, with snake_case keys. The nested enum
 * travels as its plain string value through a custom serializer, which maps unrecognized strings
 * to a fallback entry instead of failing.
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
data class PrepareAvatarRequest(
    @SerialName("mime_type") val mimeType: MimeType,
    @SerialName("size_bytes") val sizeBytes: Long,
) {
    @Serializable(with = MimeTypeSerializer::class)
    enum class MimeType(val value: kotlin.String) {
        imageSlashJpeg("image/jpeg"),
        imageSlashPng("image/png"),
        imageSlashWebp("image/webp"),
        imageSlashHeic("image/heic"),
        /**
         * This enum value is used if:
         * - an older client decodes newer data that contains a new enum value
         */
        unknown_default_open_api("unknown_default_open_api");

        /**
         * Returns the wire string, so string templates yield "image/png" rather than the constant
         * name.
         */
        override fun toString(): kotlin.String = value
    }

    object MimeTypeSerializer : KSerializer<MimeType> {
        /**
         * Reuses the String descriptor so the type is described as a primitive string.
         */
        override val descriptor: SerialDescriptor = String.serializer().descriptor

        override fun deserialize(decoder: Decoder): MimeType {
            val decodedString = decoder.decodeSerializableValue(String.serializer())
            // Matching is exact and case-sensitive; "image/gif" or "IMAGE/PNG" decodes to
            // unknown_default_open_api.
            return MimeType.entries.firstOrNull { it.value == decodedString } ?: MimeType.unknown_default_open_api
        }

        override fun serialize(encoder: Encoder, value: MimeType) {
            // The fallback entry encodes as the literal "unknown_default_open_api".
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }
}
