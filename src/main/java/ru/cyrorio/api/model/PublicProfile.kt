/*
 * Models a user's public profile that kotlinx.serialization reads from and writes to JSON, with
 * snake_case keys mapped onto the Kotlin properties. The nested Relation enum uses
 * RelationSerializer, which reads and writes it as its plain string value rather than the enum
 * name, so relation strings this enum does not list still decode.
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
data class PublicProfile(
    @SerialName("user_id") val userId: String,
    @SerialName("username") val username: String?,
    @SerialName("name") val name: String,
    @SerialName("avatar_url") val avatarUrl: String?,
    @SerialName("is_deleted") val isDeleted: Boolean,
    @SerialName("bio") val bio: String,
    @SerialName("together") val together: Together,
    @SerialName("relation") val relation: Relation,
) {
    @Serializable(with = RelationSerializer::class)
    enum class Relation(val value: String) {
        none("none"),
        friends("friends"),
        request_sent("request_sent"),
        request_received("request_received"),
        blocked("blocked"),
        unknown_default_open_api("unknown_default_open_api");

        /**
         * Returns the same text the serializer writes, so string templates and logs match what
         * goes over the wire.
         */
        override fun toString(): String = value
    }

    object RelationSerializer : KSerializer<Relation> {
        override val descriptor: SerialDescriptor =
            String.serializer().descriptor

        override fun deserialize(decoder: Decoder): Relation {
            val rawValue = decoder.decodeSerializableValue(String.serializer())
            // Unrecognized values fall back to unknown_default_open_api
            return Relation.entries.find { it.value == rawValue } ?: Relation.unknown_default_open_api
        }

        /**
         * Writes the value field rather than the constant name; the two match for every entry
         * here, so request_sent is written as "request_sent".
         */
        override fun serialize(encoder: Encoder, value: Relation) {
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }
}
