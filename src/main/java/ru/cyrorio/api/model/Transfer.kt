/*
 * Models a transfer between two users for kotlinx.serialization, mapping snake_case JSON keys to
 * camelCase properties. Status is written and read as a bare string through StatusSerializer, so
 * an unrecognised status string decodes to a catch-all constant instead of failing.
 */
package ru.cyrorio.api.model

import kotlin.time.Instant
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable
data class Transfer(
    @SerialName("from_user_id")
    val fromUserId: String,
    @SerialName("to_user_id")
    val toUserId: String,
    val amount: Int,
    val status: Status,
    @SerialName("payment_id")
    val paymentId: String?,
    @SerialName("marked_at")
    val markedAt: Instant?,
    val requisites: Requisites?
) {
    @Serializable(with = StatusSerializer::class)
    enum class Status(val value: String) {
        pending("pending"),
        sent("sent"),
        received("received"),
        unknown_default_open_api("unknown_default_open_api");

        /**
         * toString returns the wire string, the same value serialize writes.
         */
        override fun toString(): String = value
    }

    object StatusSerializer : KSerializer<Status> {
        /**
         * Reusing the String descriptor makes the schema describe a plain string rather than an
         * enum.
         */
        override val descriptor: SerialDescriptor = String.serializer().descriptor
        override fun serialize(encoder: Encoder, value: Status) {
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }

        // Values not known to this client fall back to unknown_default_open_api.
        override fun deserialize(decoder: Decoder): Status {
            val string = decoder.decodeSerializableValue(String.serializer())
            // Matching is exact and case-sensitive, so "Sent" matches no constant.
            return Status.values().firstOrNull { it.value == string } ?: Status.unknown_default_open_api
        }
    }
}
