/*
 * Request body carrying one RSVP status. The status travels as a plain string through
 * StatusSerializer rather than as the enum's name.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable
public data class SetRsvpRequest (
  val status: Status,
) {

  @Serializable(with = StatusSerializer::class)
  public enum class Status(public val value: String) {
    going("going"),
    not_going("not_going"),
    maybe("maybe"),
    unknown_default_open_api("unknown_default_open_api");


    override fun toString(): String = value

  }


  public object StatusSerializer : KSerializer<Status> {

    override val descriptor: SerialDescriptor = String.serializer().descriptor

    override fun deserialize(decoder: Decoder): Status {
      val decodedValue = decoder.decodeSerializableValue(String.serializer())
      // A string that matches no entry, such as "declined", decodes to unknown_default_open_api
      // instead of throwing, so unexpected values still deserialize.
      return Status.entries.firstOrNull { it.value == decodedValue } ?: Status.unknown_default_open_api
    }

    override fun serialize(
      encoder: Encoder,
      value: Status
    ) {
      // Writes the entry's value string, so unknown_default_open_api is sent literally if encoded.
      encoder.encodeSerializableValue(String.serializer(), value.value)
    }
  }
}
