package ru.cyrorio.api.model

import kotlinx.serialization.Serializable

/**
 * Values: apartment,house,venue,street,area,unknown_default_open_api
 */
@Serializable(PlaceKindSerializer::class)
public enum class PlaceKind(public val value: kotlin.String) {

    apartment("apartment"),

    house("house"),

    venue("venue"),

    street("street"),

    area("area"),

    /**
     * Fallback the serializer returns for any unrecognised string.
     */
    unknown_default_open_api("unknown_default_open_api");

    /**
     * The serializer writes this, so the wire text is value, not the constant name.
     */
    public override fun toString(): String = value

    public companion object {

        /**
         * Encodes an instance of this enum to the string value used for serialization.
         *
         * @param data The instance to encode
         *
         * @return The string value used for serialization, or null if [data] is not a [PlaceKind]
         */
        public fun encode(data: Any?): kotlin.String? = if (data is PlaceKind) "$data" else null

        /**
         * Decodes a string value used for serialization to the enum type it maps to.
         *
         * @param data the string value
         *
         * @return The enum mapped to [data] (compared case-insensitively), or null if none matches
         */
        public fun decode(data: Any?): PlaceKind? = if (data != null) {
            val dataString = "$data".lowercase()
            // Accepts the enum itself or its text in any case, e.g. "VENUE" gives venue; no match
            // gives null.
            PlaceKind.entries.firstOrNull { data == it || dataString == "$it".lowercase() }
        } else {
            null
        }
    }
}
