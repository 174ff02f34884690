/*
 * Describes a chat's event summary as a serializable data class whose start and end times may be
 * absent. Its status is written as its string value, and an unlisted string decodes to the
 * fallback entry instead of failing.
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
data class ChatSummaryEvent(
    val id: String,
    val title: String,
    val status: Status,
    @SerialName("starts_at") val startsAt: Instant?,
    @SerialName("ends_at") val endsAt: Instant?,
    val timezone: String,
    val cover: EventCover,
) {
    /** Event status, serialized as its string value. */
    @Serializable(with = StatusSerializer::class)
    enum class Status(val value: String) {
        active("active"),
        cancelled("cancelled"),
        /** Fallback for values not listed here. */
        unknown_default_open_api("unknown_default_open_api");

        override fun toString(): String = value
    }

    object StatusSerializer : KSerializer<Status> {
        /**
         * Reuses the string descriptor, so a status appears as a plain string in the serialized
         * form.
         */
        override val descriptor: SerialDescriptor = String.serializer().descriptor

        override fun serialize(encoder: Encoder, value: Status) {
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }

        override fun deserialize(decoder: Decoder): Status {
            val v = decoder.decodeSerializableValue(String.serializer())
            // Matches on value, not enum name; for example "archived" yields
            // unknown_default_open_api.
            return Status.entries.firstOrNull { it.value == v } ?: Status.unknown_default_open_api
        }
    }
}
