/*
 * Models a report filed against some target, read from and written to JSON under snake_case keys.
 * Three nested enums describe the target type, the reason and the status. Each enum has its own
 * serializer that reads a bare string, picks the entry whose value matches it exactly, and falls
 * back to unknown_default_open_api. Writing sends back the entry's value string, so an unmatched
 * input string is not kept.
 */
package ru.cyrorio.api.model

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

/**
 * Only snapshot and resolution have null defaults, so only they may be left out of the JSON under
 * default decoding. resolvedBy and resolvedAt are nullable but have no default.
 */
@Serializable

data class Report (
    @SerialName(value = "id")
    val id: String,

    @SerialName(value = "reporter")
    val reporter: ReportReporter,

    @SerialName(value = "target_type")
    val targetType: TargetType,

    @SerialName(value = "target_id")
    val targetId: String,

    @SerialName(value = "reason")
    val reason: Reason,

    @SerialName(value = "comment")
    val comment: String,

    @SerialName(value = "status")
    val status: Status,

    @SerialName(value = "resolved_by")
    val resolvedBy: String?,

    @SerialName(value = "created_at")
    val createdAt: Instant,

    @SerialName(value = "resolved_at")
    val resolvedAt: Instant?,

    @SerialName(value = "snapshot")
    val snapshot: Map<String, JsonElement>? = null,

    @SerialName(value = "resolution")
    val resolution: String? = null
) {

    /**
    * 
    * Values: event,message,user,attachment,review
    */
    @Serializable(TargetTypeSerializer::class)

    enum class TargetType(val value: String) {

        event("event"),

        message("message"),

        user("user"),

        attachment("attachment"),

        review("review"),

        /**
         * The fallback entry for every string that matches no other value. It is never chosen by
         * an exact match unless the input is this literal.
         */
        unknown_default_open_api("unknown_default_open_api");

        override fun toString() = value

    }

    // Unrecognised values map to unknown_default_open_api.
    object TargetTypeSerializer : kotlinx.serialization.KSerializer<TargetType> {
        /**
         * Reuses the String descriptor so the enum appears as a plain string in the format rather
         * than as an object.
         */
        override val descriptor = String.serializer().descriptor
        override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): TargetType {
            val value = decoder.decodeSerializableValue(String.serializer())
            // Matching is exact and case-sensitive. For example, "user" gives user, while "User"
            // or "group" gives unknown_default_open_api.
            return TargetType.entries.firstOrNull { it.value == value } ?: TargetType.unknown_default_open_api
        }
        override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: TargetType) {
            // Writes the value field, so a decoded unknown entry is re-encoded as
            // "unknown_default_open_api".
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }

    /**
    * 
    * Values: spam,abuse,violence,sexual,illegal,fraud,other
    */
    @Serializable(ReasonSerializer::class)

    enum class Reason(val value: String) {

        spam("spam"),

        abuse("abuse"),

        violence("violence"),

        sexual("sexual"),

        illegal("illegal"),

        fraud("fraud"),

        other("other"),

        /**
         * Catches any reason string outside the seven listed ones.
         */
        unknown_default_open_api("unknown_default_open_api");

        override fun toString() = value

    }

    // Unrecognised values map to unknown_default_open_api.
    object ReasonSerializer : kotlinx.serialization.KSerializer<Reason> {
        override val descriptor = String.serializer().descriptor
        override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): Reason {
            val value = decoder.decodeSerializableValue(String.serializer())
            // Same exact-match rule as for the target type: "Spam" matches no entry and gives
            // unknown_default_open_api.
            return Reason.entries.firstOrNull { it.value == value } ?: Reason.unknown_default_open_api
        }
        override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: Reason) {
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }

    /**
    * 
    * Values: open,reviewed,dismissed
    */
    @Serializable(StatusSerializer::class)

    enum class Status(val value: String) {

        /**
         * The backticks let the keyword open serve as the entry name; the wire string stays
         * "open".
         */
        `open`("open"),

        reviewed("reviewed"),

        dismissed("dismissed"),

        unknown_default_open_api("unknown_default_open_api");

        override fun toString() = value

    }

    // Unrecognised values map to unknown_default_open_api.
    object StatusSerializer : kotlinx.serialization.KSerializer<Status> {
        override val descriptor = String.serializer().descriptor
        override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): Status {
            val value = decoder.decodeSerializableValue(String.serializer())
            // A status string such as "closed" is not listed, so it decodes to
            // unknown_default_open_api.
            return Status.entries.firstOrNull { it.value == value } ?: Status.unknown_default_open_api
        }
        override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: Status) {
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }
}
