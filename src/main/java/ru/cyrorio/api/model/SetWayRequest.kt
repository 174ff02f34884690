/*
 * Request body carrying a status and an optional ETA, where both enums go through custom
 * serializers that write each entry's wire value (a string for status, an int for ETA) and read it
 * back by matching against the entries. Unrecognised incoming values fall back to
 * unknown_default_open_api instead of failing decoding, and etaMinutes defaults to null when
 * absent.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer

@Serializable
data class SetWayRequest (

    @SerialName(value = "status")
    val status: SetWayRequest.`Status`,

    @SerialName(value = "eta_minutes")
    val etaMinutes: SetWayRequest.EtaMinutes? = null

) {

    /**
     * Values: on_way,there,unknown_default_open_api
     */

    @Serializable(with = StatusSerializer::class)
    enum class `Status`(val value: kotlin.String){

        on_way("on_way"),
        there("there"),
        unknown_default_open_api("unknown_default_open_api");

        override fun toString(): kotlin.String = value
    }

    object StatusSerializer : kotlinx.serialization.KSerializer<Status> {
        /**
         * Reusing the plain String descriptor makes the field a primitive string to formats rather
         * than an enum.
         */
        override val descriptor = kotlin.String.serializer().descriptor

        // Values not listed in the enum map to unknown_default_open_api
        override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): Status {
            val string = decoder.decodeSerializableValue(kotlin.String.serializer())
            // Matching is exact and case-sensitive, so "On_Way" decodes to
            // unknown_default_open_api; serializing that entry writes its own value string.
            return Status.entries.firstOrNull { it.value == string } ?: Status.unknown_default_open_api
        }

        override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: Status) {
            encoder.encodeSerializableValue(kotlin.String.serializer(), value.value)
        }
    }



    /**
     * Values: _15,_30,_60,unknown_default_open_api
     */

    @Serializable(with = EtaMinutesSerializer::class)
    enum class `EtaMinutes`(val value: kotlin.Int){

        _15(15),
        _30(30),
        _60(60),
        unknown_default_open_api(11184809);

        /**
         * Gives the number, e.g. _30 prints "30", not the entry name.
         */
        override fun toString(): kotlin.String = value.toString()
    }

    object EtaMinutesSerializer : kotlinx.serialization.KSerializer<EtaMinutes> {
        override val descriptor = kotlin.Int.serializer().descriptor

        // Values not listed in the enum map to unknown_default_open_api
        override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): EtaMinutes {
            val int = decoder.decodeSerializableValue(kotlin.Int.serializer())
            // An incoming 45 matches no entry and yields unknown_default_open_api rather than an
            // error.
            return EtaMinutes.entries.firstOrNull { it.value == int } ?: EtaMinutes.unknown_default_open_api
        }

        override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: EtaMinutes) {
            encoder.encodeSerializableValue(kotlin.Int.serializer(), value.value)
        }
    }



}
