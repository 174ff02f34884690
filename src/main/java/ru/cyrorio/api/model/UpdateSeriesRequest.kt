/*
 * Describes a partial update to a series, where both fields default to null so a decoded body may
 * lack either key. The until date is read and written as ISO-8601 text under until_date. The
 * frequency travels as its plain string value through the custom serializer below.
 */
package ru.cyrorio.api.model

import kotlinx.datetime.LocalDate
import kotlinx.datetime.serializers.LocalDateIso8601Serializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable
public data class UpdateSeriesRequest(
    public val frequency: Frequency? = null,
    @SerialName(value = "until_date")
    @Serializable(with = LocalDateIso8601Serializer::class)
    public val untilDate: LocalDate? = null,
) {

    @Serializable(FrequencySerializer::class)
    public enum class Frequency(public val value: String) {
        weekly("weekly"),
        biweekly("biweekly"),
        monthly("monthly"),
        unknown_default_open_api("unknown_default_open_api");

        override fun toString(): String = value
    }

    // Unrecognised values fall back to unknown_default_open_api instead of failing.
    public object FrequencySerializer : KSerializer<Frequency> {
        /**
         * Reusing the String descriptor makes the enum appear as an ordinary string in the encoded
         * form.
         */
        override val descriptor: SerialDescriptor = String.serializer().descriptor

        override fun deserialize(decoder: Decoder): Frequency {
            val string = decoder.decodeSerializableValue(String.serializer())
            // For example, "daily" matches no entry and decodes to unknown_default_open_api, which
            // later serializes as that name rather than as "daily".
            return Frequency.values().firstOrNull { it.value == string } ?: Frequency.unknown_default_open_api
        }

        override fun serialize(encoder: Encoder, value: Frequency) {
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }
}
