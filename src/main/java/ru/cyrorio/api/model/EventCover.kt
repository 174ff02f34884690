/*
 * Models an event cover as a serializable record whose theme, duotone, layout and size fields are
 * each an enum with its own string serializer. On decode, each serializer looks up the incoming
 * string among its enum's wire values and falls back to that enum's unknown_default_open_api
 * constant when nothing matches, so new server values do not fail parsing. On encode, the
 * constant's wire string is written back. Only photoUrl may be null.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Visual metadata for an event cover. All unknown enum values fall back to a default.
 */
@Serializable
data class EventCover(

    @SerialName("theme")
    val theme: Theme,

    @SerialName("photo_url")
    val photoUrl: String?,

    @SerialName("duotone")
    val duotone: Duotone,

    @SerialName("layout")
    val layout: Layout,

    @SerialName("size")
    val propertySize: PropertySize
) {

    /**
     * Cover theme.
     */
    @Serializable(with = ThemeSerializer::class)
    enum class Theme(val value: String) {
        /**
         * Each constant's value is the exact, case-sensitive wire string that ThemeSerializer
         * compares against, so a new theme needs only a new constant here.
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
         * Fallback target for unmatched strings; it encodes as its own name, so an unrecognised
         * theme like "sauna" is re-sent as "unknown_default_open_api", not "sauna".
         */
        unknown_default_open_api("unknown_default_open_api");

        /**
         * Returns the wire string, so string templates and logs show the serialized form.
         */
        override fun toString(): String = value
    }

    object ThemeSerializer : KSerializer<Theme> {
        /**
         * Reuses the String descriptor, so formats treat the field as a plain string primitive.
         */
        override val descriptor = String.serializer().descriptor
        override fun deserialize(decoder: Decoder): Theme {
            val raw = decoder.decodeSerializableValue(String.serializer())
            // Linear scan over entries: "beach" returns beach, while "Beach" or "sauna" find no
            // match and return the fallback instead of throwing.
            return Theme.entries.firstOrNull { it.value == raw } ?: Theme.unknown_default_open_api
        }
        /**
         * Writes the wire string, not the Kotlin constant name.
         */
        override fun serialize(encoder: Encoder, value: Theme) =
            encoder.encodeSerializableValue(String.serializer(), value.value)
    }

    /**
     * Cover duotone.
     */
    @Serializable(with = DuotoneSerializer::class)
    enum class Duotone(val value: String) {
        electric("electric"),
        night("night"),
        sea("sea"),
        lime("lime"),
        raw("raw"),
        unknown_default_open_api("unknown_default_open_api");

        override fun toString(): String = value
    }

    object DuotoneSerializer : KSerializer<Duotone> {
        override val descriptor = String.serializer().descriptor
        override fun deserialize(decoder: Decoder): Duotone {
            val raw = decoder.decodeSerializableValue(String.serializer())
            // Same lookup as for themes: "night" maps to night, and any other string maps to the
            // fallback.
            return Duotone.entries.firstOrNull { it.value == raw } ?: Duotone.unknown_default_open_api
        }
        override fun serialize(encoder: Encoder, value: Duotone) =
            encoder.encodeSerializableValue(String.serializer(), value.value)
    }

    /**
     * Cover layout.
     */
    @Serializable(with = LayoutSerializer::class)
    enum class Layout(val value: String) {
        bottom("bottom"),
        top("top"),
        center("center"),
        stack("stack"),
        unknown_default_open_api("unknown_default_open_api");

        override fun toString(): String = value
    }

    object LayoutSerializer : KSerializer<Layout> {
        override val descriptor = String.serializer().descriptor
        override fun deserialize(decoder: Decoder): Layout {
            val raw = decoder.decodeSerializableValue(String.serializer())
            // For example, "stack" decodes to stack, while "left" decodes to the fallback.
            return Layout.entries.firstOrNull { it.value == raw } ?: Layout.unknown_default_open_api
        }
        override fun serialize(encoder: Encoder, value: Layout) =
            encoder.encodeSerializableValue(String.serializer(), value.value)
    }

    /**
     * Stored under the JSON key "size"; only s, m and l are recognised.
     */
    @Serializable(with = PropertySizeSerializer::class)
    enum class PropertySize(val value: String) {
        s("s"),
        m("m"),
        l("l"),
        unknown_default_open_api("unknown_default_open_api");

        override fun toString(): String = value
    }

    object PropertySizeSerializer : KSerializer<PropertySize> {
        override val descriptor = String.serializer().descriptor
        override fun deserialize(decoder: Decoder): PropertySize {
            val raw = decoder.decodeSerializableValue(String.serializer())
            // Matching is exact, so "S" or "xl" decode to the fallback.
            return PropertySize.entries.firstOrNull { it.value == raw } ?: PropertySize.unknown_default_open_api
        }
        override fun serialize(encoder: Encoder, value: PropertySize) =
            encoder.encodeSerializableValue(String.serializer(), value.value)
    }
}
