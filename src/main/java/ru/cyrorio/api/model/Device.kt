/*
 * Models a device record for JSON, mapping snake_case keys to properties and sending the platform
 * field through a custom serializer so it is read and written as its plain string value.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlin.time.Instant

/**
 * appVersion and locale default to null, so input without those keys still decodes.
 */
@Serializable
data class Device(
    @SerialName("device_id") val deviceId: String,
    val platform: Platform,
    @SerialName("last_seen_at") val lastSeenAt: Instant,
    @SerialName("app_version") val appVersion: String? = null,
    val locale: String? = null,
) {

    @Serializable(with = PlatformSerializer::class)
    enum class Platform(val value: String) {
        apns("apns"),
        rustore("rustore"),
        fcm("fcm"),
        unknown_default_open_api("unknown_default_open_api");

        override fun toString(): String = value
    }

    // Unknown values fall back to unknown_default_open_api instead of failing.
    object PlatformSerializer : KSerializer<Platform> {
        /**
         * Reusing the String descriptor makes the platform a primitive string in the schema.
         */
        override val descriptor: SerialDescriptor = String.serializer().descriptor

        override fun deserialize(decoder: Decoder): Platform {
            val string = decoder.decodeSerializableValue(String.serializer())
            // Matching is exact and case-sensitive, so "FCM" decodes to unknown_default_open_api,
            // not fcm.
            return Platform.entries.firstOrNull { it.value == string } ?: Platform.unknown_default_open_api
        }

        override fun serialize(encoder: Encoder, value: Platform) {
            // An unmatched input is re-encoded as the literal unknown_default_open_api, not as the
            // original string.
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }
}
