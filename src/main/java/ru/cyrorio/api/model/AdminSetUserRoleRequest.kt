/*
 * Models a request body holding a single role, kept as an enum that RoleSerializer writes and
 * reads as its bare string value rather than as an enum name. On decoding, any text that matches
 * no entry's value maps to unknown_default_open_api, so unexpected roles still parse instead of
 * throwing.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.builtins.serializer

@Serializable

data class AdminSetUserRoleRequest (

    @SerialName(value = "role")
    val role: Role

) {

    /**
     * Values: user,moderator,admin,unknown_default_open_api
     */
    @Serializable(with = RoleSerializer::class)
    enum class Role(val value: kotlin.String) {
    
        user("user"),
    
        moderator("moderator"),
    
        admin("admin"),
    
        unknown_default_open_api("unknown_default_open_api");
        
        /**
         * toString gives the wire text, for example "moderator", rather than anything derived from
         * the constant itself.
         */
        override fun toString(): String = value
    }

    // Encodes the role as its string value; unrecognised values fall back to unknown_default_open_api
    object RoleSerializer : KSerializer<Role> {
        /**
         * Borrowing the String descriptor tells formats to expect a primitive string, consistent
         * with the encode and decode paths below.
         */
        override val descriptor: SerialDescriptor = String.Companion.serializer().descriptor

        override fun serialize(encoder: Encoder, value: Role) = encoder.encodeSerializableValue(kotlin.String.Companion.serializer(), value.value)

        override fun deserialize(decoder: Decoder): Role {
            val decodedValue = decoder.decodeSerializableValue(kotlin.String.Companion.serializer())
            // Matching is case-sensitive: "Admin" falls back to unknown_default_open_api, while
            // "admin" returns admin.
            return Role.entries.firstOrNull { it.value == decodedValue } ?: Role.unknown_default_open_api
        }
    }
}
