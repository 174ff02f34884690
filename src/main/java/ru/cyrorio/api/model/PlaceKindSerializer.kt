package ru.cyrorio.api.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Carries PlaceKind as a plain string; matching here is case-sensitive, unlike PlaceKind.decode.
 */
object PlaceKindSerializer : KSerializer<PlaceKind> {

    // register a descriptor for this type
    override val descriptor: SerialDescriptor = String.serializer().descriptor

    override fun deserialize(decoder: Decoder): PlaceKind  {
        // just decode the type as a normal string
        val string = decoder.decodeSerializableValue(String.serializer())
        // Unknown or differently cased input, e.g. "Venue", becomes unknown_default_open_api
        // instead of failing.
        return PlaceKind.entries.firstOrNull { it.toString() == string } ?: PlaceKind.unknown_default_open_api
    }

    override fun serialize(encoder: Encoder, value: PlaceKind) {
        // just encode the type as a normal string
        encoder.encodeSerializableValue(String.serializer(), value.toString())
    }

}
