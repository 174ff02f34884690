/*
 * Describes the JSON body for creating an event, encoded and decoded with kotlinx.serialization.
 * @SerialName maps the camelCase properties to snake_case keys. Six nested enums carry their wire
 * string in value, and each enum has its own string serializer. On output, each serializer writes
 * value. On input, a string that matches no entry becomes unknown_default_open_api instead of
 * raising an error, so new server values do not break decoding.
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

/**
 * Only title has no default, so it is the only key decoding requires. Some defaults are not null:
 * timezone "Europe/Moscow", privacy invite_only and guestsAllowed true. Whether default values are
 * written on output depends on the Json instance's encodeDefaults setting. A nullable property
 * given JSON null decodes to null without reaching the enum serializers.
 */
@Serializable
data class CreateEventRequest(
    val title: String,

    val description: String? = null,

    @SerialName(value = "dress_code")
    val dressCode: String? = null,

    @SerialName(value = "starts_at")
    val startsAt: Instant? = null,

    @SerialName(value = "ends_at")
    val endsAt: Instant? = null,

    val timezone: String? = "Europe/Moscow",

    @SerialName(value = "place_name")
    val placeName: String? = null,

    val address: String? = null,

    val lat: Double? = null,

    val lon: Double? = null,

    val privacy: Privacy? = Privacy.invite_only,

    val checklist: kotlin.collections.List<String>? = null,

    val category: Category? = null,

    @SerialName(value = "cover_theme")
    val coverTheme: CoverTheme? = null,

    @SerialName(value = "cover_duotone")
    val coverDuotone: CoverDuotone? = null,

    @SerialName(value = "cover_layout")
    val coverLayout: CoverLayout? = null,

    @SerialName(value = "cover_size")
    val coverSize: CoverSize? = null,

    @SerialName(value = "place_id")
    val placeId: String? = null,

    @SerialName(value = "place_kind")
    val placeKind: PlaceKind? = null,

    @SerialName(value = "place_details")
    val placeDetails: PlaceDetails? = null,

    @SerialName(value = "answer_by")
    val answerBy: Instant? = null,

    @SerialName(value = "guests_allowed")
    val guestsAllowed: Boolean? = true,

    @SerialName(value = "approve_web_guests")
    val approveWebGuests: Boolean? = null,

    @SerialName(value = "draft_token")
    val draftToken: String? = null,
) {
    /**
     * Values: bbq,football,rooftop,beach,party,picnic,other
     */
    @Serializable(CategorySerializer::class)
    enum class Category(val value: kotlin.String) {

        bbq("bbq"),

        football("football"),

        rooftop("rooftop"),

        beach("beach"),

        party("party"),

        picnic("picnic"),

        other("other"),

        /**
         * CategorySerializer returns this entry for any unmatched input. Serializing it writes the
         * literal string "unknown_default_open_api", not the value that was originally received.
         */
        unknown_default_open_api("unknown_default_open_api");


        /**
         * Returns the wire string, so string templates print the same text the JSON carries, e.g.
         * "$category" gives "bbq" for bbq.
         */
        override fun toString(): kotlin.String = value
    }

    /**
     * Values: bbq,football,rooftop,beach,party,picnic,games,cinema,banya,hike,concert,birthday,bar,hockey,trip
     */
    @Serializable(CoverThemeSerializer::class)
    enum class CoverTheme(val value: kotlin.String) {

        /**
         * This is a separate type from Category, even though the first six entries share names. A
         * Category value cannot be assigned here.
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

        /**
         * CoverThemeSerializer falls back to this entry for any theme string it does not list,
         * e.g. "yoga".
         */
        unknown_default_open_api("unknown_default_open_api");


        override fun toString(): kotlin.String = value
    }

    /**
     * Werte: electric,night,sea,lime,raw
     */
    @Serializable(CoverDuotoneSerializer::class)
    enum class CoverDuotone(val value: kotlin.String) {

        electric("electric"),

        night("night"),

        sea("sea"),

        lime("lime"),

        raw("raw"),

        /**
         * This is the decode fallback for unrecognised duotone strings.
         */
        unknown_default_open_api("unknown_default_open_api");


        override fun toString(): kotlin.String = value
    }

    /**
     * Werte: bottom,top,center,stack
     */
    @Serializable(CoverLayoutSerializer::class)
    enum class CoverLayout(val value: kotlin.String) {

        bottom("bottom"),

        top("top"),

        center("center"),

        stack("stack"),

        /**
         * Unrecognised layout strings decode to this entry.
         */
        unknown_default_open_api("unknown_default_open_api");


        override fun toString(): kotlin.String = value
    }

    /**
     * Werte: s,m,l
     */
    @Serializable(CoverSizeSerializer::class)
    enum class CoverSize(val value: kotlin.String) {

        s("s"),

        m("m"),

        l("l"),

        /**
         * Matching is exact, so "S" or "small" decodes to this entry.
         */
        unknown_default_open_api("unknown_default_open_api");


        override fun toString(): kotlin.String = value
    }

    /**
     * Values: invite_only,open
     */
    @Serializable(PrivacySerializer::class)
    enum class Privacy(val value: kotlin.String) {

        invite_only("invite_only"),

        /**
         * The backticks let the entry be named open, which is a Kotlin modifier keyword. Its wire
         * string is "open".
         */
        `open`("open"),

        /**
         * An unrecognised privacy string decodes to this entry rather than to the invite_only
         * default.
         */
        unknown_default_open_api("unknown_default_open_api");

        override fun toString(): kotlin.String = value
    }



    // Other fields of the data class reach this serializer through the
    // @Serializable(CategorySerializer::class) annotation on Category.
    object CategorySerializer : KSerializer<Category> {
        /**
         * Reuses the primitive String descriptor, so formats and schema tools see a plain string
         * field rather than an enum.
         */
        override val descriptor: SerialDescriptor = String.serializer().descriptor
        override fun deserialize(decoder: Decoder): Category {
            val decodedValue = decoder.decodeSerializableValue(String.serializer())
            // Scans entries in order and compares value case-sensitively. For example, "beach"
            // returns beach, while "Beach" or "" returns unknown_default_open_api.
            return Category.entries.find { it.value == decodedValue } ?: Category.unknown_default_open_api
        }

        override fun serialize(encoder: Encoder, value: Category) {
            // Encodes value rather than name. The two currently match for every entry, so
            // round-trips of known entries are unchanged.
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }



    // Follows the same pattern as CategorySerializer, but for CoverTheme.
    object CoverThemeSerializer : KSerializer<CoverTheme> {
        override val descriptor: SerialDescriptor = String.serializer().descriptor
        override fun deserialize(decoder: Decoder): CoverTheme {
            val decodedValue = decoder.decodeSerializableValue(String.serializer())
            // An unmatched string falls back to CoverTheme.unknown_default_open_api, never to
            // null.
            return CoverTheme.entries.find { it.value == decodedValue } ?: CoverTheme.unknown_default_open_api
        }

        override fun serialize(encoder: Encoder, value: CoverTheme) {
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }



    // Maps cover duotone strings in both directions with the same fallback rule.
    object CoverDuotoneSerializer : KSerializer<CoverDuotone> {
        override val descriptor: SerialDescriptor = String.serializer().descriptor
        override fun deserialize(decoder: Decoder): CoverDuotone {
            val decodedValue = decoder.decodeSerializableValue(String.serializer())
            // For example, "sea" decodes to sea, and "ocean" decodes to unknown_default_open_api.
            return CoverDuotone.entries.find { it.value == decodedValue } ?: CoverDuotone.unknown_default_open_api
        }

        override fun serialize(encoder: Encoder, value: CoverDuotone) {
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }



    // Maps cover layout strings in both directions with the same fallback rule.
    object CoverLayoutSerializer : KSerializer<CoverLayout> {
        override val descriptor: SerialDescriptor = String.serializer().descriptor
        override fun deserialize(decoder: Decoder): CoverLayout {
            val decodedValue = decoder.decodeSerializableValue(String.serializer())
            // For example, "stack" decodes to stack, and "left" decodes to
            // unknown_default_open_api.
            return CoverLayout.entries.find { it.value == decodedValue } ?: CoverLayout.unknown_default_open_api
        }

        override fun serialize(encoder: Encoder, value: CoverLayout) {
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }



    // Maps cover size strings in both directions with the same fallback rule.
    object CoverSizeSerializer : KSerializer<CoverSize> {
        override val descriptor: SerialDescriptor = String.serializer().descriptor
        override fun deserialize(decoder: Decoder): CoverSize {
            val decodedValue = decoder.decodeSerializableValue(String.serializer())
            return CoverSize.entries.find { it.value == decodedValue } ?: CoverSize.unknown_default_open_api
        }

        override fun serialize(encoder: Encoder, value: CoverSize) {
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }



    // Maps privacy strings in both directions with the same fallback rule.
    object PrivacySerializer : KSerializer<Privacy> {
        override val descriptor: SerialDescriptor = String.serializer().descriptor
        override fun deserialize(decoder: Decoder): Privacy {
            val decodedValue = decoder.decodeSerializableValue(String.serializer())
            // For example, "open" decodes to the open entry, and "private" decodes to
            // unknown_default_open_api.
            return Privacy.entries.find { it.value == decodedValue } ?: Privacy.unknown_default_open_api
        }

        override fun serialize(encoder: Encoder, value: Privacy) {
            // Writes the entry's value, e.g. "invite_only".
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }
}
