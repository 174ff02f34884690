/*
 * Models a poll as received over the API, mapping snake_case JSON keys to Kotlin properties and
 * carrying its kind as a plain string through KindSerializer, so an unrecognized kind still
 * decodes into a Poll.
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
data class Poll(
    val id: String,
    @SerialName("event_id")
    val eventId: String,
    val kind: Kind,
    val question: String,
    val multiple: Boolean,
    @SerialName("allow_suggestions")
    val allowSuggestions: Boolean,
    @SerialName("created_by")
    val createdBy: String?,
    @SerialName("created_at")
    val createdAt: Instant,
    @SerialName("closed_at")
    val closedAt: Instant?,
    @SerialName("chosen_option_id")
    val chosenOptionId: String?,
    @SerialName("voter_count")
    val voterCount: Int,
    val options: List<PollOption>
) {
    @Serializable(with = KindSerializer::class)
    enum class Kind(
        val value: String
    ) {
        date("date"),
        place("place"),
        custom("custom"),
        /**
         * Catch-all for strings that match no other entry; encoding it writes its own name, not
         * the unmatched input.
         */
        unknown_default_open_api("unknown_default_open_api");

        override fun toString(): String = value
    }

    // Serializes Kind as its raw string value; unrecognized values fall back to unknown_default_open_api.
    object KindSerializer : KSerializer<Kind> {
        /**
         * Reusing String's descriptor makes formats treat Kind as a primitive string rather than
         * an enum.
         */
        override val descriptor: SerialDescriptor =
            String.serializer().descriptor

        override
fun deserialize(decoder: Decoder): Kind {
            val decodedValue = decoder.decodeSerializableValue(String.serializer())
            // Exact, case-sensitive match: "Date" finds no entry and becomes
            // unknown_default_open_api.
            return Kind.entries.firstOrNull { it.value == decodedValue } ?: Kind.unknown_default_open_api
        }

        override
fun serialize(encoder: Encoder, value: Kind) {
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }
}
