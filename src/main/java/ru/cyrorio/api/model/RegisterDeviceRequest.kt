/*
 * Models the JSON body for registering a device's push token, with snake_case keys for the token
 * and app version. The platform field goes through PlatformSerializer, which writes each enum
 * constant as its plain string value and, when decoding, matches the incoming string against those
 * values. App version and locale default to null when absent.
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
data class RegisterDeviceRequest(
    @SerialName("push_token") val pushToken: String,
    val platform: Platform,
    @SerialName("app_version") val appVersion: String? = null,
    val locale: String? = null,
) {
    /**
     * Неизвестные значения `platform` декодируются в `unknown_default_open_api`.
     */
    @Serializable(with = PlatformSerializer::class)
    enum class Platform(
        val value: String
    ) {
        apns("apns"),
        rustore("rustore"),
        fcm("fcm"),
        @Suppress("EnumEntryName")
        unknown_default_open_api("unknown_default_open_api");

        override fun toString(): String = value
    }

    object PlatformSerializer : KSerializer<Platform> {

        /**
         * Reusing the String descriptor makes platform a primitive string in the schema rather
         * than an enum kind.
         */
        override val descriptor: SerialDescriptor =
            String.serializer().descriptor

        override fun deserialize(decoder: Decoder): Platform {
            val rawValue = decoder.decodeSerializableValue(String.serializer())
            // The match is exact and case-sensitive, so "FCM" finds no entry and falls back.
            return Platform.entries
                .firstOrNull { it.value == rawValue }
                ?: Platform.unknown_default_open_api
        }

        override fun serialize(encoder: Encoder, value: Platform) {
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }
}
