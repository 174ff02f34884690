/*
 * Serializable request carrying a repeat frequency and an optional end date, keyed until_date,
 * which becomes null when it is absent. Frequency is written and read as its plain string value
 * through a custom serializer, so an unrecognized string decodes to a fallback entry instead of
 * failing.
 */
package ru.cyrorio.api.model

import kotlinx.datetime.LocalDate
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable

data class RepeatEventRequest (

    val frequency: Frequency,

    @SerialName(value = "until_date")
    val untilDate: LocalDate? = null

) {

    @Serializable(with = FrequencySerializer::class)
    enum class Frequency(val value: kotlin.String) {
            weekly("weekly"),
            biweekly("biweekly"),
            monthly("monthly"),
            /**
             * Fallback for any string that no other entry matches; it is also written back as its
             * own name.
             */
            unknown_default_open_api("unknown_default_open_api");
        override fun toString(): String = value
    }

    object FrequencySerializer : KSerializer<Frequency> {
        override val descriptor: SerialDescriptor = String.serializer().descriptor

        override fun deserialize(decoder: Decoder): Frequency {
            val decodedValue = decoder.decodeSerializableValue(String.serializer())
            // The match is exact and case-sensitive, so "Weekly" finds nothing and yields the
            // fallback.
            return Frequency.entries.find { it.value == decodedValue }
                ?: Frequency.unknown_default_open_api
        }

        override fun serialize(
            encoder: Encoder,
            value: Frequency
        ) {
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }
}
