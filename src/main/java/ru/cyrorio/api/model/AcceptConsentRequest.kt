/*
 * Models a consent-acceptance request body whose source field travels as a plain string, with a
 * custom serializer mapping it to and from the enum.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable
data class AcceptConsentRequest(
    val version: String,
    val source: Source,
) {

    @Serializable(with = SourceSerializer::class)
    enum class Source(val value: String) {
        app("app"),
        site("site"),
        unknown_default_open_api("unknown_default_open_api");

        /**
         * Returns the wire value, so string templates show the serialized text rather than the
         * constant name.
         */
        override fun toString(): String = value
    }

    object SourceSerializer : KSerializer<Source> {
        /**
         * Reusing the String descriptor makes formats treat this field as a primitive string, not
         * an enum.
         */
        override val descriptor: SerialDescriptor =
            String.serializer().descriptor

        override fun serialize(encoder: Encoder, value: Source) {
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }

        /**
         * Matching is exact and case-sensitive, so "App" or "web" both decode to
         * unknown_default_open_api.
         */
        override fun deserialize(decoder: Decoder): Source {
            val value = decoder.decodeSerializableValue(String.serializer())
            // Unrecognised values fall back to the default entry
            return Source.entries.find { it.value == value } ?: Source.unknown_default_open_api
        }
    }
}
