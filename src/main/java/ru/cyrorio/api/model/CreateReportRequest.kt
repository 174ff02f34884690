/*
 * Maps a report request to and from JSON, with snake_case keys for the target type and id, a
 * required reason and an optional comment. Both enums are written as their plain string value
 * through custom serializers. When read back, the incoming string must match a constant's value
 * exactly, and unmatched strings become unknown_default_open_api instead of failing.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable
data class CreateReportRequest(
    @SerialName(value = "target_type")
    val targetType: TargetType,

    @SerialName(value = "target_id")
    val targetId: String,

    val reason: Reason,

    val comment: String? = null,

) {
    @Serializable(with = TargetTypeSerializer::class)
    enum class TargetType(val value: String) {
    @SerialName(value = "event") event("event"),
    @SerialName(value = "message") message("message"),
    @SerialName(value = "user") user("user"),
    @SerialName(value = "attachment") attachment("attachment"),
    @SerialName(value = "review") review("review"),
    /**
     * This constant has no SerialName, and the serializer writes value, so encoding it sends the
     * literal string unknown_default_open_api.
     */
    unknown_default_open_api("unknown_default_open_api");
        override fun toString(): String = value
    }

    object TargetTypeSerializer : KSerializer<TargetType> {
        /**
         * The String descriptor makes formats treat this enum as a primitive string rather than an
         * enum schema.
         */
        override val descriptor = String.serializer().descriptor
        override fun serialize(encoder: Encoder, value: TargetType) =
            encoder.encodeSerializableValue(String.serializer(), value.value)
        override fun deserialize(decoder: Decoder): TargetType {
            val v = decoder.decodeSerializableValue(String.serializer())
            // The match is exact and case-sensitive, so "USER" or "comment" yields
            // unknown_default_open_api rather than an exception.
            return TargetType.values().find { it.value == v } ?: TargetType.unknown_default_open_api
        }
    }

    @Serializable(with = ReasonSerializer::class)
    enum class Reason(val value: String) {
    @SerialName(value = "spam") spam("spam"),
    @SerialName(value = "abuse") abuse("abuse"),
    @SerialName(value = "violence") violence("violence"),
    @SerialName(value = "sexual") sexual("sexual"),
    @SerialName(value = "illegal") illegal("illegal"),
    @SerialName(value = "fraud") fraud("fraud"),
    @SerialName(value = "other") other("other"),
    unknown_default_open_api("unknown_default_open_api");
        override fun toString(): String = value
    }

    object ReasonSerializer : KSerializer<Reason> {
        override val descriptor = String.serializer().descriptor
        override fun serialize(encoder: Encoder, value: Reason) =
            encoder.encodeSerializableValue(String.serializer(), value.value)
        override fun deserialize(decoder: Decoder): Reason {
            val v = decoder.decodeSerializableValue(String.serializer())
            // Same rule as TargetType: "Spam" or any unlisted reason decodes to
            // unknown_default_open_api.
            return Reason.values().find { it.value == v } ?: Reason.unknown_default_open_api
        }
    }

}
