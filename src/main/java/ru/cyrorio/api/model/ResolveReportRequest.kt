/*
 * Holds a report status and optional resolution text for serialization. Status travels as its
 * plain string form through StatusSerializer. That serializer maps any unrecognized incoming
 * string to unknown_default_open_api rather than failing.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.builtins.serializer

@Serializable
data class ResolveReportRequest(
    val status: Status,
    val resolution: String? = null,
) {

    /**
    * Values: reviewed,dismissed,unknown_default_open_api
    */
    @Serializable(with = StatusSerializer::class)
    enum class Status(val value: String) {
        reviewed("reviewed"),
        dismissed("dismissed"),
        unknown_default_open_api("unknown_default_open_api")
;
        override fun toString(): String = value
    }

    object StatusSerializer : KSerializer<Status> {
        /**
         * Reusing the String descriptor makes formats treat Status as a bare string value.
         */
        override val descriptor: SerialDescriptor = String.serializer().descriptor

        override fun deserialize(decoder: Decoder): Status {
            val value = decoder.decodeSerializableValue(String.serializer())
            // The match is exact and case-sensitive, so "Reviewed" decodes to
            // unknown_default_open_api.
            return Status.entries.firstOrNull {
                it.value == value
            } ?: Status.unknown_default_open_api
        }

        override fun serialize(encoder: Encoder, value: Status) {
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }

}
