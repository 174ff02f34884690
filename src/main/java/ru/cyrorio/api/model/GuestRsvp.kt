/*
 * Models a guest's RSVP state for one event: the event id, the guest's current answer, a pending
 * flag and an optional guest token. myRsvp has no default, so its key must be present, but it is
 * nullable. A JSON null there decodes to null without reaching MyRsvpSerializer. guestToken may be
 * absent and then defaults to null. Non-null answers go through MyRsvpSerializer, which maps
 * unrecognised strings to a fallback entry instead of throwing.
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
data class GuestRsvp (

    @SerialName(value = "event_id")
    val eventId: kotlin.String,

    @SerialName(value = "my_rsvp")
    val myRsvp: MyRsvp?,

    @SerialName(value = "pending")
    val pending: kotlin.Boolean,

    @SerialName(value = "guest_token")
    val guestToken: kotlin.String? = null

) {
    
    /**
     * A serializer for [MyRsvp] to ignore unknown enum values during deserialization.
     */
    object MyRsvpSerializer: KSerializer<MyRsvp> {

        /**
         * Uses the String descriptor, so the answer is treated as a plain string in the encoded
         * form.
         */
        override val descriptor: SerialDescriptor = String.serializer().descriptor
    
        override fun serialize(encoder: Encoder, value: MyRsvp) {
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }

        override fun deserialize(decoder: Decoder): MyRsvp {
            val value = decoder.decodeSerializableValue(String.serializer())
            // The lookup compares the exact string against each entry's value. For example,
            // "not_going" gives not_going, while "NOT_GOING" or an unlisted value yields
            // unknown_default_open_api.
            return MyRsvp.entries.firstOrNull { it.value == value } ?: MyRsvp.unknown_default_open_api
        }
    }
    /**
    * 
    * Values: going,maybe,not_going,unknown_default_open_api
    */
    
    @Serializable(with = MyRsvpSerializer::class)
enum class MyRsvp(val value: kotlin.String) {

    
        @SerialName(value = "going") going("going"),
    
        @SerialName(value = "maybe") maybe("maybe"),
    
        @SerialName(value = "not_going") not_going("not_going"),
    
    /**
     * This entry is chosen only as a fallback for unrecognised input, never by the server's known
     * strings. Serializing it emits its own name.
     */
    unknown_default_open_api("unknown_default_open_api");

    /**
     * Returns the wire string, so string templates and logs show values such as "not_going".
     */
    override fun toString(): kotlin.String = value

    }
    
}
