/*
 * Maps ErrorCode to and from a plain string. serialize writes the constant's value, and
 * deserialize matches the incoming string exactly, with case counting.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ErrorCodeSerializer : KSerializer<ErrorCode> {
    override val descriptor: SerialDescriptor = String.serializer().descriptor

    override fun deserialize(decoder: Decoder): ErrorCode {
        val value = decoder.decodeSerializableValue(String.serializer())
        // Unknown or differently cased strings become unknown_default_open_api, so the original
        // text is lost, and serializing that constant again writes its own name.
        return ErrorCode.entries.firstOrNull { it.value == value } ?: ErrorCode.unknown_default_open_api
    }

    override fun serialize(encoder: Encoder, value: ErrorCode) {
        encoder.encodeSerializableValue(String.serializer(), value.value)
    }
}
