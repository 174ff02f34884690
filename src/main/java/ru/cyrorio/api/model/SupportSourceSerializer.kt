/*
 * Converts SupportSource to and from a plain string, using each entry's value field as its wire
 * form rather than the constant name.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A [KSerializer] that writes [SupportSource] as its string value; unrecognized values
 * decode to [SupportSource.unknown_default_open_api].
 */
@OptIn(ExperimentalSerializationApi::class)
internal object SupportSourceSerializer : KSerializer<SupportSource> {
    /**
     * Reusing the String descriptor makes formats treat this enum as a primitive string, not an
     * enum kind.
     */
    override val descriptor: SerialDescriptor = String.serializer().descriptor

    override fun deserialize(decoder: Decoder): SupportSource {
        val data = decoder.decodeSerializableValue(String.serializer())
        // Matching is exact and case-sensitive, unlike SupportSource.decode, so "App" falls back
        // to unknown_default_open_api.
        return SupportSource.entries.firstOrNull { it.value == data } ?: SupportSource.unknown_default_open_api
    }

    override fun serialize(encoder: Encoder, value: SupportSource) = encoder.encodeSerializableValue(String.serializer(), value.value)
}
