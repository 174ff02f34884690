/*
 * Writes a SupportKind to JSON as a bare string. Reading matches the string exactly, with case,
 * against each entry's value.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object SupportKindSerializer : KSerializer<SupportKind> {
    /**
     * Reusing the String descriptor makes the schema a primitive string rather than an enum.
     */
    override val descriptor: SerialDescriptor = String.serializer().descriptor
    override fun deserialize(decoder: Decoder): SupportKind {
        val str = decoder.decodeSerializableValue(String.serializer())
        // Unrecognised values fall back to unknown_default_open_api
        return SupportKind.entries.firstOrNull { it.value == str }
            ?: SupportKind.unknown_default_open_api
    }
    override fun serialize(encoder: Encoder, value: SupportKind) {
        encoder.encodeSerializableValue(String.serializer(), value.value)
    }
}
