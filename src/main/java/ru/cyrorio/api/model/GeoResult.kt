/*
 * Holds one location match with optional name and address parts and required coordinates. Its kind
 * travels as a plain string through KindSerializer, so decoding tolerates kinds this client does
 * not list.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable
public data class GeoResult(
    val name: String?,
    val street: String?,
    val locality: String?,
    val category: String?,
    val lat: Double,
    val lon: Double,
    val kind: Kind
) {
    @Serializable(with = KindSerializer::class)
    public enum class Kind(val value: String) {
        place("place"),
        address("address"),
        unknown_default_open_api("unknown_default_open_api");

        override fun toString(): String {
            return this.value
        }
    }

    public object KindSerializer : KSerializer<Kind> {
        /**
         * Reusing the String descriptor makes kind a primitive string in the serial form.
         */
        override val descriptor: SerialDescriptor = String.serializer().descriptor

        // Values not known to this client map to unknown_default_open_api
        override fun deserialize(decoder: Decoder): Kind {
            val value = decoder.decodeSerializableValue(String.serializer())
            // Matching is exact and case-sensitive, so "Place" also falls back.
            return Kind.entries.firstOrNull { it.value == value } ?: Kind.unknown_default_open_api
        }

        override fun serialize(encoder: Encoder, value: Kind) {
            // Writes value rather than the constant name, e.g. address becomes "address".
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }
}
