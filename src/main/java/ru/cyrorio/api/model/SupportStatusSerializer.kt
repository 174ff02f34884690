/*
 * Maps SupportStatus to and from a plain string through each entry's value field, in the same way
 * as SupportSourceSerializer.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A [KSerializer] that writes [SupportStatus] as its string value; unrecognized values
 * decode to [SupportStatus.unknown_default_open_api].
 */
@OptIn(ExperimentalSerializationApi::class)
internal object SupportStatusSerializer : KSerializer<SupportStatus> {
    /**
     * The String descriptor makes formats see a primitive string rather than an enum kind.
     */
    override val descriptor: SerialDescriptor = String.serializer().descriptor

    override fun deserialize(decoder: Decoder): SupportStatus {
        val data = decoder.decodeSerializableValue(String.serializer())
        // Comparison against value is exact and case-sensitive, so input that differs only in
        // letter case also yields unknown_default_open_api.
        return SupportStatus.entries.firstOrNull { it.value == data } ?: SupportStatus.unknown_default_open_api
    }

    override fun serialize(encoder: Encoder, value: SupportStatus) = encoder.encodeSerializableValue(String.serializer(), value.value)
}
