/*
 * Writes a Bank as a plain string and reads one back, turning unrecognised strings into
 * unknown_default_open_api instead of failing.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object BankSerializer : KSerializer<Bank> {
    override val descriptor: SerialDescriptor = String.serializer().descriptor

    override fun deserialize(decoder: Decoder): Bank {
        val value = decoder.decodeSerializableValue(String.serializer())
        // Matching is case-sensitive, unlike Bank.decode, so "SBER" becomes
        // unknown_default_open_api.
        return Bank.entries.firstOrNull { it.getValue() == value } ?: Bank.unknown_default_open_api
    }

    override fun serialize(encoder: Encoder, value: Bank) {
        encoder.encodeSerializableValue(String.serializer(), value.getValue())
    }
}
