/*
 * Holds a friend request whose status is read leniently: StatusSerializer decodes the status as a
 * plain string, picks the constant whose value matches, and writes that value back when encoding.
 */
package ru.cyrorio.api.model

import kotlin.time.Instant
import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.builtins.serializer

@Serializable
data class FriendRequest(
	val id: String,
	val user: Profile,
	val status: Status,
	@SerialName("created_at")
	val createdAt: Instant,
) {

	/**
	 * Values: pending,accepted,declined,cancelled,unknown_default_open_api
	 */
	@Serializable(with = StatusSerializer::class)
	enum class Status(val value: String) {

		pending("pending"),

		accepted("accepted"),

		declined("declined"),

		cancelled("cancelled"),

		unknown_default_open_api("unknown_default_open_api");
		/**
		 * Returns the wire value instead of the enum constant name.
		 */
		override fun toString(): kotlin.String = value
	}

	/**
	 * Maps unrecognised status strings to [Status.unknown_default_open_api].
	 */
	object StatusSerializer : KSerializer<Status> {
		override fun deserialize(decoder: Decoder): Status {
			val string = decoder.decodeSerializableValue(String.serializer())
			// A string that matches no constant, such as "expired", decodes as
			// unknown_default_open_api, so encoding it again writes "unknown_default_open_api"
			// rather than the text that was received.
			return Status.entries.firstOrNull { it.value == string } ?: Status.unknown_default_open_api
		}

		/**
		 * Reusing the String descriptor makes the status a primitive string to serialization
		 * formats, which matches what deserialize and serialize read and write.
		 */
		override val descriptor: SerialDescriptor = String.serializer().descriptor

		override fun serialize(
			encoder: Encoder,
			value: Status
		) = encoder.encodeSerializableValue(String.serializer(), value.value)
	}
}
