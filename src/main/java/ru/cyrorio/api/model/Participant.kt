/*
 * Models one participant record for serialization, mapping snake_case keys such as user_id onto
 * Kotlin properties through SerialName. Each of the three nested enums keeps its wire string in
 * value and is bound to a hand-written serializer that reads and writes that string instead of the
 * constant's name. Decoding an enum field goes through its serializer's deserialize, which looks
 * up the matching entry. Encoding writes value back out.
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

/**
 * No property has a default, so every key must be present when decoding. The nullable ones may
 * hold an explicit null.
 */
@Serializable
data class Participant (
    @SerialName(value = "user_id") val userId: String,
    val username: String?,
    val name: String,
    @SerialName(value = "avatar_url") val avatarUrl: String?,
    @SerialName(value = "is_deleted") val isDeleted: Boolean,
    val role: Role,
    val rsvp: Rsvp,
    @SerialName(value = "joined_at") val joinedAt: Instant,
    @SerialName(value = "reminded_at") val remindedAt: Instant?,
    @SerialName(value = "plus_one") val plusOne: Boolean,
    @SerialName(value = "way_status") val wayStatus: WayStatus?,
    @SerialName(value = "way_eta") val wayEta: Instant?,
    @SerialName(value = "way_at") val wayAt: Instant?
) {
    @Serializable(with = RoleSerializer::class)
    enum class Role(val value: String) {
        owner("owner"),
        participant("participant"),
        unknown_default_open_api("unknown_default_open_api");
        override fun toString(): String = value
    }
    // Unrecognised values map to unknown_default_open_api
    object RoleSerializer : KSerializer<Role> {
        /**
         * Borrowing the String descriptor makes formats treat each enum field as a plain string
         * primitive.
         */
        override val descriptor: SerialDescriptor = String.serializer().descriptor
        override fun deserialize(decoder: Decoder): Role {
            val decoded = decoder.decodeSerializableValue(String.serializer())
            // Matching is exact and case-sensitive. For example, "Owner" or "admin" both decode to
            // unknown_default_open_api.
            return Role.entries.firstOrNull { it.value == decoded } ?: Role.unknown_default_open_api
        }
        override fun serialize(encoder: Encoder, value: Role) = encoder.encodeSerializableValue(String.serializer(), value.value)
    }
    @Serializable(with = RsvpSerializer::class)
    enum class Rsvp(val value: String) {
        pending("pending"),
        going("going"),
        not_going("not_going"),
        maybe("maybe"),
        unknown_default_open_api("unknown_default_open_api");
        override fun toString(): String = value
    }
    // Unrecognised values map to unknown_default_open_api
    object RsvpSerializer : KSerializer<Rsvp> {
        override val descriptor: SerialDescriptor = String.serializer().descriptor
        override fun deserialize(decoder: Decoder): Rsvp {
            val decoded = decoder.decodeSerializableValue(String.serializer())
            return Rsvp.entries.firstOrNull { it.value == decoded } ?: Rsvp.unknown_default_open_api
        }
        /**
         * For example, an unrecognised input such as "declined" decodes to
         * unknown_default_open_api and is re-encoded as "unknown_default_open_api", so the
         * original text does not survive a round trip.
         */
        override fun serialize(encoder: Encoder, value: Rsvp) = encoder.encodeSerializableValue(String.serializer(), value.value)
    }
    @Serializable(with = WayStatusSerializer::class)
    enum class WayStatus(val value: String) {
        on_way("on_way"),
        there("there"),
        unknown_default_open_api("unknown_default_open_api");
        override fun toString(): String = value
    }
    // Unrecognised values map to unknown_default_open_api
    object WayStatusSerializer : KSerializer<WayStatus> {
        override val descriptor: SerialDescriptor = String.serializer().descriptor
        override fun deserialize(decoder: Decoder): WayStatus {
            val decoded = decoder.decodeSerializableValue(String.serializer())
            // A null wayStatus means the key held null, while unknown_default_open_api means it
            // held a string that matched no entry.
            return WayStatus.entries.firstOrNull { it.value == decoded } ?: WayStatus.unknown_default_open_api
        }
        override fun serialize(encoder: Encoder, value: WayStatus) = encoder.encodeSerializableValue(String.serializer(), value.value)
    }
}
