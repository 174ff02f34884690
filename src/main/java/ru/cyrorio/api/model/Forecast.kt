/*
 * Models one serializable forecast point whose sky condition travels as a plain string through a
 * custom serializer. Decoding looks the string up among the enum's values and falls back to
 * unknown_default_open_api for anything unrecognized, so unexpected sky values still parse.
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
public data class Forecast (
    val at: Instant,
    @SerialName(value = "temp_c") val tempC: Int,
    @SerialName(value = "precip_chance") val precipChance: Int,
    val sky: Sky,

) {

    /**
     * Values: clear,cloudy,fog,rain,snow,storm,unknown_default_open_api
     */
    @Serializable(with = Forecast.SkySerializer::class)
    public enum class Sky(public val value: String) {
        clear("clear"),
        cloudy("cloudy"),
        fog("fog"),
        rain("rain"),
        snow("snow"),
        storm("storm"),
        unknown_default_open_api("unknown_default_open_api");

        override fun toString(): String = value
    }

    public object SkySerializer : KSerializer<Sky> {
        /**
         * Reusing the String descriptor makes formats treat Sky as a primitive string rather than
         * an enum.
         */
        override val descriptor: SerialDescriptor =
            String.serializer().descriptor

        override fun deserialize(decoder: Decoder): Sky {
            val value = decoder.decodeSerializableValue(String.serializer())
            // For example, "hail" matches no entry's value and decodes as
            // unknown_default_open_api, while "fog" decodes as fog.
            return Sky.entries.firstOrNull { it.value == value } ?: Sky.unknown_default_open_api
        }

        override fun serialize(encoder: Encoder, value: Sky): Unit =
            encoder.encodeSerializableValue(String.serializer(), value.value)
    }

}
