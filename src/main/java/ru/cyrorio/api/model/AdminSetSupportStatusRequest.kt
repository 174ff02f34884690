/*
 * Models a request body carrying one status, kept as an enum that kotlinx.serialization writes and
 * reads as a plain JSON string through StatusSerializer. On decoding, the incoming text is
 * compared with each entry's value, so an unmatched string becomes unknown_default_open_api
 * instead of raising an error.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.builtins.serializer

@Serializable

data class AdminSetSupportStatusRequest (

    @SerialName(value = "status")
    val status: Status

) {

    /**
     * Values: in_progress,closed,unknown_default_open_api
     */
    @Serializable(with = StatusSerializer::class)
    enum class Status(val value: kotlin.String) {
    
        in_progress("in_progress"),
    
        closed("closed"),
    
        unknown_default_open_api("unknown_default_open_api");
        
        /**
         * Returning value makes string templates and logs show the same text that goes on the
         * wire.
         */
        override fun toString(): String = value
    }

    // Encodes the status as its string value; unrecognised values fall back to unknown_default_open_api
    object StatusSerializer : KSerializer<Status> {
        /**
         * Reusing the String descriptor makes formats treat this enum as a primitive string, which
         * matches what serialize and deserialize exchange.
         */
        override val descriptor: SerialDescriptor = String.Companion.serializer().descriptor

        override fun serialize(encoder: Encoder, value: Status) = encoder.encodeSerializableValue(kotlin.String.Companion.serializer(), value.value)

        override fun deserialize(decoder: Decoder): Status {
            val decodedValue = decoder.decodeSerializableValue(kotlin.String.Companion.serializer())
            // The comparison is exact and case-sensitive, so "Closed" yields
            // unknown_default_open_api while "closed" yields closed.
            return Status.entries.firstOrNull { it.value == decodedValue } ?: Status.unknown_default_open_api
        }
    }
}
