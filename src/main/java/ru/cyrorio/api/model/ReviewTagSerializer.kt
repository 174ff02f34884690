/*
 * Writes a ReviewTag as its value string and reads it back by exact match. Any unrecognized string
 * becomes unknown_default_open_api instead of throwing.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.builtins.serializer

object ReviewTagSerializer : KSerializer<ReviewTag> {
    /**
     * Sharing String's descriptor lets formats encode the tag as a bare string.
     */
    override val descriptor: SerialDescriptor = String.serializer().descriptor

    override fun deserialize(decoder: Decoder): ReviewTag {
        val value = decoder.decodeSerializableValue(String.serializer())
        return ReviewTag.entries.firstOrNull {
            it.value == value
        } ?: ReviewTag.unknown_default_open_api
    }

    override fun serialize(encoder: Encoder, value: ReviewTag) {
        encoder.encodeSerializableValue(String.serializer(), value.value)
    }
}
