/*
 * Models a poll-creation request body whose kind is written and read as a plain string by a custom
 * serializer, and whose other fields may be absent.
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
data class CreatePollRequest (

    val kind: Kind,

    val question: String? = null,

    val multiple: Boolean? = true,

    @SerialName("allow_suggestions")
    val allowSuggestions: Boolean? = false,

    val options: List<PollOptionInput>? = null

) {

    /**
     * The serializer works on the value string, so renaming an entry keeps the wire format only
     * while its value stays the same.
     */
    @Serializable(with = KindSerializer::class)
    enum class Kind(val value: String) {
        date("date"),
        place("place"),
        custom("custom"),
        unknown_default_open_api("unknown_default_open_api");

        override fun toString(): String = value
    }
    object KindSerializer : KSerializer<Kind> {
        /**
         * Borrowing String's descriptor makes Kind appear as a primitive string field.
         */
        override val descriptor: SerialDescriptor = String.serializer().descriptor

        // Values not known to this client map to unknown_default_open_api
        override fun deserialize(decoder: Decoder): Kind {
            val value = decoder.decodeSerializableValue(String.serializer())
            // For example, "venue" matches no entry and yields unknown_default_open_api.
            return Kind.entries.firstOrNull { it.value == value } ?: Kind.unknown_default_open_api
        }

        override fun serialize(encoder: Encoder, value: Kind) {
            // A decoded fallback re-encodes as "unknown_default_open_api", not as the string it
            // was read from.
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }

}
