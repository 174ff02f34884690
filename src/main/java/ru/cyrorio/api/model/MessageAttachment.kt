/*
 * Describes one message attachment as a kotlinx.serialization model whose JSON keys are snake_case
 * where they differ from property names. Only id and kind are required; every other field defaults
 * to null, so absent keys decode to null. The kind travels as a plain string through
 * KindSerializer, which maps known strings to Kind entries and any other string to
 * unknown_default_open_api instead of failing.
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
data class MessageAttachment (

    val id: String,

    val kind: @Serializable(with = KindSerializer::class) Kind,

    val url: String? = null,

    @SerialName("preview_url")
    val previewUrl: String? = null,

    @SerialName("file_name")
    val fileName: String? = null,

    @SerialName("mime_type")
    val mimeType: String? = null,

    @SerialName("size_bytes")
    val sizeBytes: Long? = null,

    val width: Int? = null,
    val height: Int? = null,

    @SerialName("duration_ms")
    val durationMs: Int? = null,

    val waveform: List<Int>? = null,

    val lat: Double? = null,
    val lon: Double? = null,

    @SerialName("place_name")
    val placeName: String? = null,

    val played: Boolean? = null

) {

    @Serializable(with = KindSerializer::class)
    enum class Kind(val value: String) {

        image("image"),

        video("video"),

        video_note("video_note"),

        voice("voice"),

        audio("audio"),

        file("file"),

        location("location"),

        // Default open API enum case.
        unknown_default_open_api("unknown_default_open_api");

        override fun toString(): String = value

    }

    object KindSerializer: KSerializer<Kind> {

        /**
         * Reusing the String descriptor makes formats treat Kind as a primitive string rather than
         * an enum with fixed names.
         */
        override val descriptor: SerialDescriptor = String.serializer().descriptor

        override fun deserialize(decoder: Decoder): Kind {
            val value = decoder.decodeSerializableValue(String.serializer())

            // Matching is exact and case-sensitive, so "Voice" resolves to
            // unknown_default_open_api.
            return Kind.entries.find { it.value == value }

            // Unrecognised values fall back to the default open API enum case.
            ?: Kind.unknown_default_open_api
        }

        override fun serialize(encoder: Encoder, value: Kind) {
            // An attachment decoded from an unrecognised kind is written back as the string
            // unknown_default_open_api.
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }

    }

}
