/*
 * Models a send-code result whose only field, channel, goes over the wire as a plain string
 * through ChannelSerializer. Decoding never fails on an unrecognized channel string: such values
 * map to unknown_default_open_api.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable
data class SendCodeResult (

    @Serializable(with = ChannelSerializer::class)
    val channel: Channel

) {

    @Serializable(with = ChannelSerializer::class)
    enum class Channel(val value: kotlin.String) {
        telegram("telegram"),
        unknown_default_open_api("unknown_default_open_api");
        override fun toString(): kotlin.String = value
    }

    object ChannelSerializer : KSerializer<Channel> {
        /**
         * Reusing the String descriptor makes the schema show channel as a primitive string, not
         * an enum.
         */
        override val descriptor: SerialDescriptor =
            String.serializer().descriptor
        override fun deserialize(decoder: Decoder): Channel {
            val decodedValue = decoder.decodeSerializableValue(String.serializer())
            // Matches on the wire value rather than the enum name, so "sms" matches no entry and
            // becomes unknown_default_open_api.
            return Channel.entries.find { it.value == decodedValue } ?: Channel.unknown_default_open_api
        }
        override fun serialize(encoder: Encoder, value: Channel) {
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }

}
