/*
 * Models the reply to a username availability check: a flag, an optional reason and optional
 * suggested names, read and written with kotlinx.serialization. The reason travels as a plain
 * string, and ReasonSerializer maps it to a Reason entry by its value field, so a string the enum
 * does not list decodes to a fallback entry instead of failing.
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
data class CheckUsernameAvailable200Response(

    val available: Boolean,

    val reason: Reason? = null,

    val suggestions: List<String>? = null
) {
    @Serializable(with = ReasonSerializer::class)
    enum class Reason(val value: String) {
        @SerialName(value = "format")
        format("format"),

        @SerialName(value = "reserved")
        reserved("reserved"),

        @SerialName(value = "taken")
        taken("taken"),
        unknown_default_open_api("unknown_default_open_api");
        override fun toString(): String = value
    }

	object ReasonSerializer : KSerializer<Reason> {
		override val descriptor: SerialDescriptor =
			String.serializer().descriptor
		override fun deserialize(decoder: Decoder): Reason {
			val value = decoder.decodeSerializableValue(String.serializer())
			// For example, "banned" matches no entry's value and yields unknown_default_open_api.
			return Reason.entries.firstOrNull { it.value == value }
				?: Reason.unknown_default_open_api
		}
		override fun serialize(encoder: Encoder, value: Reason) {
			encoder.encodeSerializableValue(String.serializer(), value.value)
		}
	}
}
