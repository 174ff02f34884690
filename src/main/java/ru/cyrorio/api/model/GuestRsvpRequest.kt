/*
 * Carries a guest's RSVP as a name, a status and an optional consent version, serialized under the
 * key consent_version. Status goes over the wire as its plain string through a custom serializer,
 * which maps an unrecognized string to the fallback entry on decode instead of failing.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Запрос гостя: имя + статус ответа. consent_version — опционален.
 */
@Serializable
public data class GuestRsvpRequest(
  val name: String,
  val status: Status,
  @SerialName("consent_version")
  val consentVersion: String? = null,
) {

  /**
   * Статус ответа гостя на RSVP.
   *
   * Open enum с `unknown_default_open_api` — неизвестное значение от сервера не роняет
   * парсинг, а превращается в этот sentinel.
   */
  @Serializable(with = StatusSerializer::class)
  public enum class Status(public val value: String) {
    going("going"),
    maybe("maybe"),
    not_going("not_going"),
    unknown_default_open_api("unknown_default_open_api");

    override fun toString(): String = value
  }

  public object StatusSerializer : KSerializer<Status> {
    /**
     * Reuses the String descriptor, so the format sees a plain string, matching what serialize
     * writes.
     */
    override val descriptor: SerialDescriptor = String.serializer().descriptor

    override fun deserialize(decoder: Decoder): Status {
      val raw = decoder.decodeSerializableValue(String.serializer())
      // Matching is exact and case-sensitive, so "Going" or "declined" both decode as
      // unknown_default_open_api.
      return Status.entries.firstOrNull { it.value == raw } ?: Status.unknown_default_open_api
    }

    override fun serialize(
        encoder: Encoder,
        `value`: Status,
    ) {
      encoder.encodeSerializableValue(String.serializer(), value.value)
    }
  }
}
