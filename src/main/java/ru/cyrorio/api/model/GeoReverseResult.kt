/*
 * Holds one decoded JSON object: optional text fields, required coordinates, a kind tag and a list
 * of nearby GeoResult entries. Kind is written and read as its plain string value through
 * KindSerializer, so an unrecognized kind decodes to a fallback entry instead of failing the whole
 * object.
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
data class GeoReverseResult(

    @SerialName(value = "name")
    val name: String?,

    @SerialName(value = "street")
    val street: String?,

    @SerialName(value = "locality")
    val locality: String?,

    @SerialName(value = "category")
    val category: String?,

    @SerialName(value = "lat")
    val lat: Double,

    @SerialName(value = "lon")
    val lon: Double,

    @SerialName(value = "kind")
    val kind: Kind,

    @SerialName(value = "nearby")
    val nearby: List<GeoResult>,

) {

    @Serializable(with = KindSerializer::class)
    enum class Kind(val value: String) {
        place("place"),
        address("address"),
        unknown_default_open_api("unknown_default_open_api");

        override fun toString(): String = value
    }

    object KindSerializer : KSerializer<Kind> {
        /**
         * Reuses the String descriptor, so Kind is described and encoded as a plain string.
         */
        override val descriptor: SerialDescriptor = String.serializer().descriptor
        override fun serialize(encoder: Encoder, value: Kind) = encoder.encodeSerializableValue(String.serializer(), value.value)
        /**
         * Compares the decoded string with each entry's value, so "place" yields place, while an
         * unlisted string such as "street" yields unknown_default_open_api.
         */
        override fun deserialize(decoder: Decoder) = decoder.decodeSerializableValue(String.serializer()).let { value -> Kind.entries.find { it.value == value } ?: Kind.unknown_default_open_api }
    }

}
