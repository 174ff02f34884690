/*
 * Models a join request as a kotlinx serializable record linking an event, a requesting profile,
 * the profiles listed in via, a status and a creation instant. The snake-case JSON keys event_id
 * and created_at map to camel-case properties. Status is written as its plain string value through
 * StatusSerializer. When reading, that serializer turns any unrecognized string into
 * unknown_default_open_api instead of failing.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.builtins.serializer

@OptIn(kotlin.time.ExperimentalTime::class)
@Serializable

data class JoinRequest(

    val id: kotlin.String,

    @SerialName(value = "event_id")
    val eventId: kotlin.String,

    val user: Profile,

    val via: List<Profile>,

    val status: JoinRequest.Status,

    @SerialName(value = "created_at")
    val createdAt: kotlin.time.Instant

) {

    /**
    * Values: pending,approved,declined,cancelled,unknown_default_open_api
    */

    @Serializable(with = StatusSerializer::class)
    enum class Status(
        val value: kotlin.String
    ) {
        pending("pending"),
        approved("approved"),
        declined("declined"),
        cancelled("cancelled"),
        unknown_default_open_api("unknown_default_open_api");
        override fun toString(): kotlin.String = value

    }

    object StatusSerializer : KSerializer<Status> {
        /**
         * Reuses the String descriptor so that a status appears in JSON as a bare string rather
         * than as an object.
         */
        override val descriptor: SerialDescriptor = kotlin.String.serializer().descriptor
        override fun serialize(encoder: Encoder, value: Status) {
            encoder.encodeSerializableValue(kotlin.String.serializer(), value.value)
        }

        override fun deserialize(decoder: Decoder): Status {
            val decodedValue = decoder.decodeSerializableValue(kotlin.String.serializer())
            // Matches on the wire string, not the enum name; for example, "expired" yields
            // unknown_default_open_api.
            return Status.entries.find { it.value == decodedValue } ?: Status.unknown_default_open_api
        }
    }
}
