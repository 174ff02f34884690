/*
 * Models a recurring series for JSON exchange, with snake_case keys mapped to Kotlin properties.
 * The frequency uses its own serializer, which reads and writes a plain string and maps any
 * unrecognized string to a fallback entry, so a new frequency value does not fail decoding.
 */
package ru.cyrorio.api.model

import kotlin.time.Instant
import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * With default settings, each key must appear in the JSON, even for nullable properties, because
 * no property has a default value.
 */
@Serializable
data class Series(
    val id: String,
    @SerialName("owner_id") val ownerId: String,
    val frequency: Frequency,
    val timezone: String,
    @SerialName("until_date") val untilDate: LocalDate?,
    @SerialName("stopped_at") val stoppedAt: Instant?,
    @SerialName("member_count") val memberCount: Int,
    @SerialName("is_owner") val isOwner: Boolean,
    /** Следующее вхождение серии. */
    @SerialName("next_event_id") val nextEventId: String?,
    @SerialName("next_starts_at") val nextStartsAt: Instant?,
    @SerialName("created_at") val createdAt: Instant,
) {
    @Serializable(with = FrequencySerializer::class)
    enum class Frequency(val value: String) {
        weekly("weekly"),
        biweekly("biweekly"),
        monthly("monthly"),
        unknown_default_open_api("unknown_default_open_api");

        /**
         * Returning the wire value means string interpolation produces the same text that is
         * serialized.
         */
        override fun toString(): String = value
    }

    object FrequencySerializer : KSerializer<Frequency> {
        override val descriptor: SerialDescriptor =
            String.serializer().descriptor

        override fun deserialize(decoder: Decoder): Frequency {
            val raw = decoder.decodeSerializableValue(String.serializer())
            // Matching is exact and case-sensitive, so "daily" and "Weekly" both decode to
            // unknown_default_open_api.
            return Frequency.entries.find { it.value == raw } ?: Frequency.unknown_default_open_api
        }

        override fun serialize(encoder: Encoder, value: Frequency) {
            // The fallback entry encodes as its own name, so an unrecognized input value is not
            // preserved on a round trip.
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }
}
