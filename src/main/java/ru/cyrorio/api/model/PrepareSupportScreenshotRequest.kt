/*
 * Describes a screenshot upload request as a MIME type plus a size, with snake_case keys. The
 * nested enum travels as its string value through a custom serializer, which reads any
 * unrecognized string back as unknown_default_open_api instead of failing.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.builtins.serializer

@Serializable

data class PrepareSupportScreenshotRequest (

    @SerialName(value = "mime_type")
    val mimeType: MimeType,

    @SerialName(value = "size_bytes")
    val sizeBytes: kotlin.Long
) {

    /**
    * Values: imageSlashJpeg,imageSlashPng,imageSlashWebp,imageSlashHeic,unknown_default_open_api
    */

    @Serializable(with = MimeTypeSerializer::class)
    enum class MimeType(val value: kotlin.String){

        imageSlashJpeg("image/jpeg"),
        imageSlashPng("image/png"),
        imageSlashWebp("image/webp"),
        imageSlashHeic("image/heic"),
        /**
        * This enum value is used if the actual value received from the server is not
        * one of the known values.
        */
        unknown_default_open_api("unknown_default_open_api");

        /**
         * Returns the wire string, so imageSlashPng prints as image/png rather than as the
         * constant name.
         */
        override fun toString(): String = value
    }

    object MimeTypeSerializer : KSerializer<MimeType> {
        override val descriptor: SerialDescriptor = String.serializer().descriptor

        override fun deserialize(decoder: Decoder): MimeType {
            val value = decoder.decodeSerializableValue(String.serializer())
            // Matches on the wire string; "image/gif" matches no entry and falls back to
            // unknown_default_open_api.
            return MimeType.entries.firstOrNull { it.value == value } ?: MimeType.unknown_default_open_api
        }

        override fun serialize(encoder: Encoder, value: MimeType) {
            // Writes the value field, so the fallback entry goes out as the literal
            // unknown_default_open_api, not the original unrecognized input.
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }
}
