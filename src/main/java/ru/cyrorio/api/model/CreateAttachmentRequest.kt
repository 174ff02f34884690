/*
 * Describes the request body for creating an attachment on an event, with a required event id and
 * kind and optional media, preview and location metadata. The optional fields default to null,
 * except hasPreview, which defaults to false. Kind travels as a plain JSON string through
 * KindSerializer, so any string the enum does not know still decodes instead of failing.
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
 * With kotlinx.serialization's default settings, properties still equal to their defaults are left
 * out of the output unless the format enables encodeDefaults, so an unset fileName or a false
 * hasPreview may be omitted from the request.
 */
@Serializable

data class CreateAttachmentRequest (

    @SerialName(value = "event_id")
    val eventId: kotlin.String,

    @SerialName(value = "kind")
    val kind: CreateAttachmentRequest.Kind,

    @SerialName(value = "file_name")
    val fileName: kotlin.String? = null,

    @SerialName(value = "mime_type")
    val mimeType: kotlin.String? = null,

    @SerialName(value = "size_bytes")
    val sizeBytes: kotlin.Long? = null,

    @SerialName(value = "width")
    val width: kotlin.Int? = null,

    @SerialName(value = "height")
    val height: kotlin.Int? = null,

    @SerialName(value = "duration_ms")
    val durationMs: kotlin.Int? = null,

    @SerialName(value = "waveform")
    val waveform: kotlin.collections.List<kotlin.Int>? = null,

    @SerialName(value = "has_preview")
    val hasPreview: kotlin.Boolean? = false,

    @SerialName(value = "preview_size_bytes")
    val previewSizeBytes: kotlin.Long? = null,

    @SerialName(value = "lat")
    val lat: kotlin.Double? = null,

    @SerialName(value = "lon")
    val lon: kotlin.Double? = null,

    @SerialName(value = "place_name")
    val placeName: kotlin.String? = null

) {

    /**
     * Values: image,video,video_note,voice,audio,file,location,unknown_default_open_api
     */
    @Serializable(with = KindSerializer::class)
    enum class Kind(val value: kotlin.String){
        @SerialName(value = "image") image("image"),
        @SerialName(value = "video") video("video"),
        @SerialName(value = "video_note") video_note("video_note"),
        @SerialName(value = "voice") voice("voice"),
        @SerialName(value = "audio") audio("audio"),
        @SerialName(value = "file") file("file"),
        @SerialName(value = "location") location("location"),
        /**
         * This entry has no SerialName and serializes as its own literal value.
         */
        unknown_default_open_api("unknown_default_open_api");

        /**
         * Returns the wire string, so string templates and logs show the same text the server
         * receives.
         */
        override fun toString(): kotlin.String = value
    }

    object KindSerializer : KSerializer<Kind> {
        /**
         * Reusing the String descriptor makes the schema report a primitive string, not an enum.
         */
        override val descriptor: SerialDescriptor = String.serializer().descriptor
        override fun deserialize(decoder: Decoder): Kind {
            val decoded = decoder.decodeSerializableValue(String.serializer())
            // Values not known to this client map to the fallback entry
            return Kind.entries.firstOrNull { it.value == decoded } ?: Kind.unknown_default_open_api
        }
        /**
         * Writes the value field, not the entry name, so decoding "sticker" gives
         * unknown_default_open_api, and encoding it again sends "unknown_default_open_api", not
         * "sticker".
         */
        override fun serialize(encoder: Encoder, value: Kind) {
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }

}
