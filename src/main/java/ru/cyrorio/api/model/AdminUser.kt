/*
 * Models a user record as an admin sees it, mapped to snake_case keys through
 * kotlinx.serialization. The nested Role enum is encoded and decoded only through RoleSerializer,
 * which works on its plain string value rather than the entry name.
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
data class AdminUser(
    val id: String,
    val username: String?,
    val name: String,
    val bio: String,
    /** One of user, moderator, admin; anything else decodes to unknown_default_open_api. */
    val role: Role,
    val banned: Boolean,
    @SerialName("banned_at") val bannedAt: Instant?,
    @SerialName("created_at") val createdAt: Instant,
    val phone: String?,
    @SerialName("ban_reason") val banReason: String,
    @SerialName("events_total") val eventsTotal: Int,
    @SerialName("events_owned") val eventsOwned: Int,
    val guest: Boolean,
    @SerialName("claimed_by") val claimedBy: AdminUserClaimedBy?,
    @SerialName("banned_by") val bannedBy: AdminUserBannedBy?,
    @SerialName("banned_until") val bannedUntil: Instant? = null,
) {
    @Suppress("ktlint:standard:enum-entry-name-case")
    @Serializable(with = RoleSerializer::class)
    enum class Role(val value: String) {
        user("user"),
        moderator("moderator"),
        admin("admin"),
        unknown_default_open_api("unknown_default_open_api"),
        ;

        /**
         * Returns the wire string, so string templates and logs show the same text that is
         * serialized.
         */
        override fun toString(): String = value
    }

    object RoleSerializer : KSerializer<Role> {
        /**
         * Reusing the String descriptor makes formats treat Role as a primitive string.
         */
        override val descriptor: SerialDescriptor = String.serializer().descriptor

        // Unrecognised wire values fall back to unknown_default_open_api instead of failing.
        override fun deserialize(decoder: Decoder): Role {
            val s = decoder.decodeSerializableValue(String.serializer())
            // Matching is exact and case-sensitive: "Admin" or "owner" both yield
            // unknown_default_open_api.
            return Role.entries.firstOrNull { it.value == s } ?: Role.unknown_default_open_api
        }

        override fun serialize(
            encoder: Encoder,
            value: Role,
        ) {
            // An unknown role is written back as "unknown_default_open_api", not as the string
            // first received.
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }
}
