/*
 * Holds the signed-in user's profile as decoded from JSON, with a role enum whose custom
 * serializer maps unrecognised role strings to a fallback case instead of failing.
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

@Serializable
public data class Me(
    val id: String,
    val username: String?,
    val name: String,
    val bio: String,
    @SerialName("avatar_url")
    val avatarUrl: String?,
    val role: Role,
    @SerialName("deletion_requested_at")
    val deletionRequestedAt: Instant?,
    @SerialName("created_at")
    val createdAt: Instant,
) {
    /**
     * Role goes through RoleSerializer, so JSON sees only its plain string value.
     */
    @Serializable(RoleSerializer::class)
    public enum class Role(public val value: kotlin.String) {
        user("user"),
        moderator("moderator"),
        admin("admin"),

        /**
         * This is a default enum case for the forward compatibility
         */
        unknown_default_open_api("unknown_default_open_api");

        override fun toString(): kotlin.String = value
    }

    public object RoleSerializer : KSerializer<Role> {
        /**
         * Borrowing the String descriptor makes Role appear as a plain string in the serial
         * format.
         */
        override val descriptor: SerialDescriptor = String.serializer().descriptor

        override fun deserialize(decoder: Decoder): Role {
            val string = decoder.decodeSerializableValue(String.serializer())
            // Matching is exact and case-sensitive, so "owner" or "Admin" both decode to
            // unknown_default_open_api rather than throwing.
            return Role.entries.firstOrNull { it.value == string } ?: Role.unknown_default_open_api
        }

        override fun serialize(encoder: Encoder, value: Role) {
            // Writes the stored value, so the fallback case re-encodes as
            // "unknown_default_open_api", not the original input.
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }
}
