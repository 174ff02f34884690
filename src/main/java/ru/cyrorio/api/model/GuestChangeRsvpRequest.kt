/*
 * Models the JSON body for changing a guest's RSVP, which holds a single required "status" field.
 * The nested Status enum is read and written through StatusSerializer as its plain string value.
 * When decoding, a string that matches no known entry becomes unknown_default_open_api, so a new
 * server-side value does not make the whole request fail to parse.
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
data class GuestChangeRsvpRequest (

    @SerialName(value = "status")
    val status: Status

) {
    
    /**
     * A serializer for [Status] to ignore unknown enum values during deserialization.
     */
    object StatusSerializer: KSerializer<Status> {

        /**
         * Reuses the String descriptor, so the format treats Status as a primitive string rather
         * than as an enum.
         */
        override val descriptor: SerialDescriptor = String.serializer().descriptor
    
        override fun serialize(encoder: Encoder, value: Status) {
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }

        override fun deserialize(decoder: Decoder): Status {
            val value = decoder.decodeSerializableValue(String.serializer())
            // Matching is exact and case-sensitive: "maybe" gives maybe, while "Maybe" or any
            // unlisted string falls back to unknown_default_open_api.
            return Status.entries.firstOrNull { it.value == value } ?: Status.unknown_default_open_api
        }
    }
    /**
    * 
    * Values: going,maybe,not_going,unknown_default_open_api
    */
    
    @Serializable(with = StatusSerializer::class)
enum class Status(val value: kotlin.String) {

    
        @SerialName(value = "going") going("going"),
    
        @SerialName(value = "maybe") maybe("maybe"),
    
        @SerialName(value = "not_going") not_going("not_going"),
    
    /**
     * This fallback entry is written back out as the literal string "unknown_default_open_api".
     */
    unknown_default_open_api("unknown_default_open_api");

    override fun toString(): kotlin.String = value

    }
    
}
