/*
 * Carries a partial update for an event: each property defaults to null, and six nested
 * string-backed enums describe privacy, category and cover options. Each enum has its own
 * KSerializer object. On writing, the object emits the entry's value string. On reading, it
 * searches the entries for an exact match and falls back to unknown_default_open_api for any
 * string it does not recognise. The enum annotations point at these objects, so the generated
 * serializer of the data class routes every enum-typed field through them.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlin.time.Instant

/**
 * Update body for an event; every field is optional.
 */
@Serializable
data class UpdateEventRequest(

  @SerialName(value = "title") val title: String? = null,

  @SerialName(value = "description") val description: String? = null,

  @SerialName(value = "dress_code") val dressCode: String? = null,

  @SerialName(value = "starts_at") val startsAt: Instant? = null,

  @SerialName(value = "ends_at") val endsAt: Instant? = null,

  @SerialName(value = "timezone") val timezone: String? = null,

  @SerialName(value = "place_name") val placeName: String? = null,

  @SerialName(value = "address") val address: String? = null,

  @SerialName(value = "lat") val lat: Double? = null,

  @SerialName(value = "lon") val lon: Double? = null,

  @SerialName(value = "privacy") val privacy: Privacy? = null,

  @SerialName(value = "category") val category: Category? = null,

  @SerialName(value = "cover_theme") val coverTheme: CoverTheme? = null,

  @SerialName(value = "cover_duotone") val coverDuotone: CoverDuotone? = null,

  @SerialName(value = "cover_layout") val coverLayout: CoverLayout? = null,

  @SerialName(value = "cover_size") val coverSize: CoverSize? = null,

  @SerialName(value = "place_id") val placeId: String? = null,

  @SerialName(value = "place_kind") val placeKind: PlaceKind? = null,

  @SerialName(value = "place_details") val placeDetails: PlaceDetails? = null,

  @SerialName(value = "answer_by") val answerBy: Instant? = null,

  @SerialName(value = "guests_allowed") val guestsAllowed: Boolean? = null,

  @SerialName(value = "approve_web_guests") val approveWebGuests: Boolean? = null
) {

  /**
   * Enum `Privacy` (target: UpdateEventRequest.privacy)
   */
  @Serializable(with = PrivacySerializer::class)
  enum class Privacy(val value: String) {
    invite_only("invite_only"),
    `open`("open"),
    /**
     * Catch-all returned by PrivacySerializer when no other value matches; encoding it writes its
     * own name, so an unrecognised input such as "friends_only" is not preserved on a round trip.
     */
    unknown_default_open_api("unknown_default_open_api");

    /**
     * Returning the wire value makes string templates show the same text the serializer writes,
     * e.g. "$privacy" gives "invite_only".
     */
    override fun toString(): String = value
  }

  object PrivacySerializer : KSerializer<Privacy> {
    /**
     * Reuses the built-in String descriptor, so the format sees this field as a plain string
     * primitive, not as an enum with a fixed set of names.
     */
    override val descriptor: SerialDescriptor = String.Companion.serializer().descriptor

    override fun deserialize(decoder: Decoder): Privacy {
      val value = decoder.decodeSerializableValue(String.Companion.serializer())
      // Linear, case-sensitive match on value: "open" yields `open`, while "Open" or "public"
      // yield unknown_default_open_api instead of throwing.
      return Privacy.entries.find { it.value == value } ?: Privacy.unknown_default_open_api
    }

    override fun serialize(encoder: Encoder, value: Privacy) {
      // Writes value, not the Kotlin name, so the backticked `open` goes out as "open".
      encoder.encodeSerializableValue(String.Companion.serializer(), value.value)
    }
  }


  /**
   * Enum `Category` (target: UpdateEventRequest.category)
   */
  @Serializable(with = CategorySerializer::class)
  enum class Category(val value: String) {
    bbq("bbq"),
    football("football"),
    rooftop("rooftop"),
    beach("beach"),
    party("party"),
    picnic("picnic"),
    other("other"),
    /**
     * Also part of entries, so an incoming string "unknown_default_open_api" matches this entry
     * directly rather than through the fallback.
     */
    unknown_default_open_api("unknown_default_open_api");

    override fun toString(): String = value
  }

  object CategorySerializer : KSerializer<Category> {
    override val descriptor: SerialDescriptor = String.Companion.serializer().descriptor

    override fun deserialize(decoder: Decoder): Category {
      val value = decoder.decodeSerializableValue(String.Companion.serializer())
      // Same lookup as PrivacySerializer: "bbq" maps to bbq, and any string equal to none of the
      // listed values, including an empty string, maps to unknown_default_open_api.
      return Category.entries.find { it.value == value } ?: Category.unknown_default_open_api
    }

    override fun serialize(encoder: Encoder, value: Category) {
      encoder.encodeSerializableValue(String.Companion.serializer(), value.value)
    }
  }


  /**
   * Enum `CoverTheme` (target: UpdateEventRequest.coverTheme)
   */
  @Serializable(with = CoverThemeSerializer::class)
  enum class CoverTheme(val value: String) {
    /**
     * Shares its first six values with Category and adds nine more, but the two are separate
     * types, so converting between them has to go through value.
     */
    bbq("bbq"),
    football("football"),
    rooftop("rooftop"),
    beach("beach"),
    party("party"),
    picnic("picnic"),
    games("games"),
    cinema("cinema"),
    banya("banya"),
    hike("hike"),
    concert("concert"),
    birthday("birthday"),
    bar("bar"),
    hockey("hockey"),
    trip("trip"),
    unknown_default_open_api("unknown_default_open_api");

    override fun toString(): String = value
  }

  object CoverThemeSerializer : KSerializer<CoverTheme> {
    override val descriptor: SerialDescriptor = String.Companion.serializer().descriptor

    override fun deserialize(decoder: Decoder): CoverTheme {
      val value = decoder.decodeSerializableValue(String.Companion.serializer())
      // Decoding "other", which Category accepts, yields unknown_default_open_api here because
      // CoverTheme has no such entry.
      return CoverTheme.entries.find { it.value == value } ?: CoverTheme.unknown_default_open_api
    }

    override fun serialize(encoder: Encoder, value: CoverTheme) {
      encoder.encodeSerializableValue(String.Companion.serializer(), value.value)
    }
  }


  /**
   * Enum `CoverDuotone` (target: UpdateEventRequest.coverDuotone)
   */
  @Serializable(with = CoverDuotoneSerializer::class)
  enum class CoverDuotone(val value: String) {
    electric("electric"),
    night("night"),
    sea("sea"),
    lime("lime"),
    raw("raw"),
    unknown_default_open_api("unknown_default_open_api");

    override fun toString(): String = value
  }

  object CoverDuotoneSerializer : KSerializer<CoverDuotone> {
    override val descriptor: SerialDescriptor = String.Companion.serializer().descriptor

    override fun deserialize(decoder: Decoder): CoverDuotone {
      val value = decoder.decodeSerializableValue(String.Companion.serializer())
      // "Night" with a capital letter does not match night and falls back to
      // unknown_default_open_api.
      return CoverDuotone.entries.find { it.value == value } ?: CoverDuotone.unknown_default_open_api
    }

    override fun serialize(encoder: Encoder, value: CoverDuotone) {
      encoder.encodeSerializableValue(String.Companion.serializer(), value.value)
    }
  }


  /**
   * Enum `CoverLayout` (target: UpdateEventRequest.coverLayout)
   */
  @Serializable(with = CoverLayoutSerializer::class)
  enum class CoverLayout(val value: String) {
    bottom("bottom"),
    top("top"),
    center("center"),
    stack("stack"),
    unknown_default_open_api("unknown_default_open_api");

    override fun toString(): String = value
  }

  object CoverLayoutSerializer : KSerializer<CoverLayout> {
    override val descriptor: SerialDescriptor = String.Companion.serializer().descriptor

    override fun deserialize(decoder: Decoder): CoverLayout {
      val value = decoder.decodeSerializableValue(String.Companion.serializer())
      // A JSON null for cover_layout is handled by the nullable wrapper around this serializer and
      // leaves coverLayout null, so only strings reach this lookup.
      return CoverLayout.entries.find { it.value == value } ?: CoverLayout.unknown_default_open_api
    }

    override fun serialize(encoder: Encoder, value: CoverLayout) {
      encoder.encodeSerializableValue(String.Companion.serializer(), value.value)
    }
  }


  /**
   * Enum `CoverSize` (target: UpdateEventRequest.coverSize)
   */
  @Serializable(with = CoverSizeSerializer::class)
  enum class CoverSize(val value: String) {
    /**
     * Entry names equal their values, so both the Kotlin name and the wire string are "s", "m" or
     * "l".
     */
    s("s"),
    m("m"),
    l("l"),
    unknown_default_open_api("unknown_default_open_api");

    override fun toString(): String = value
  }

  object CoverSizeSerializer : KSerializer<CoverSize> {
    override val descriptor: SerialDescriptor = String.Companion.serializer().descriptor

    override fun deserialize(decoder: Decoder): CoverSize {
      val value = decoder.decodeSerializableValue(String.Companion.serializer())
      // Matches only lowercase "s", "m" or "l"; "S" or "xl" decode to unknown_default_open_api.
      return CoverSize.entries.find { it.value == value } ?: CoverSize.unknown_default_open_api
    }

    override fun serialize(encoder: Encoder, value: CoverSize) {
      // For named entries this is the exact inverse of deserialize: m goes out as "m" and reads
      // back as m.
      encoder.encodeSerializableValue(String.Companion.serializer(), value.value)
    }
  }

}
