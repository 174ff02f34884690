/*
 * Holds a user record with a relation status, read from JSON whose snake_case keys map through
 * SerialName. Relation is written as its value text by a custom serializer, and unknown text
 * decodes to a fallback entry.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.builtins.serializer

@Serializable
public data class UserSearchHit(
  @SerialName("user_id")
    val userId: String,
    val username: String?,
    val name: String,
    @SerialName("avatar_url")
    val avatarUrl: String?,
    @SerialName("is_deleted")
    val isDeleted: Boolean,
    val relation: Relation,
) {
    /**
     * Binding the serializer on the enum makes every Relation property use it with no per-field
     * annotation.
     */
    @Serializable(with = RelationSerializer::class)
    public enum class Relation(public val value: String) {
        none("none"),
        friends("friends"),
        request_sent("request_sent"),
        request_received("request_received"),
        unknown_default_open_api("unknown_default_open_api");
        override fun toString(): String = value
    }

    public object RelationSerializer : KSerializer<Relation> {
        override val descriptor: SerialDescriptor =
            String.serializer().descriptor

        override fun deserialize(decoder: Decoder): Relation {
            // The lookup compares against value: "friends" matches friends, while "blocked"
            // matches nothing.
            val decoded = decoder.decodeSerializableValue(String.serializer())
            // Values the client does not know map to the fallback entry instead of failing.
            return Relation.entries.firstOrNull { it.value == decoded } ?: Relation.unknown_default_open_api
        }

        override fun serialize(encoder: Encoder, value: Relation) {
            // A decoded fallback re-encodes as "unknown_default_open_api".
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }
}
