package ru.cyrorio.api.model

import kotlinx.serialization.Serializable

/**
 * @param value the string sent over the wire
 */
 @Serializable(with = ru.cyrorio.api.model.SupportSourceSerializer::class) 
 enum class SupportSource(val value: kotlin.String) {

    app("app"),
    bot("bot"),
    site("site"),
    /**
     * Fallback entry: SupportSourceSerializer decodes any unmatched wire string to it.
     */
    unknown_default_open_api("unknown_default_open_api");

    /**
     * Override [toString()] to avoid using the enum variable name as the value, and instead use
     * the actual value defined in the API spec file.
     *
     * This solves a problem when the variable name and its value are different, and ensures that
     * the client sends the correct enum values to the server always.
     */
    override fun toString(): String = value

    companion object {
        /**
         * Converts the provided [data] to a [String] on success, null otherwise.
         */
        fun encode(data: kotlin.Any?): kotlin.String? = if (data is SupportSource) "$data" else null

        /**
         * Returns a valid [SupportSource] for [data], null otherwise.
         */
        fun decode(data: kotlin.Any?): SupportSource? = data?.let {
          // Lowercasing both sides makes decode case-insensitive ("BOT" gives bot); unlike the
          // serializer, no match returns null.
          val normalizedData = "$it".lowercase()
          // Matches an enum instance directly, or its string value via toString.
          entries.firstOrNull { value ->
            it == value || normalizedData == "$value".lowercase()
          }
        }
    }
}
