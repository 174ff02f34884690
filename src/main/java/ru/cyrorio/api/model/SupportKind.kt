/*
 * Enum of support request kinds, each carrying its wire string, which toString returns. kotlinx
 * serialization goes through SupportKindSerializer, while encode and decode convert loosely typed
 * values.
 */
package ru.cyrorio.api.model

import java.util.Locale
import kotlinx.serialization.Serializable

@Serializable(with = SupportKindSerializer::class)
enum class SupportKind(val value: String) {
    bug("bug"),
    idea("idea"),
    unknown_default_open_api("unknown_default_open_api");
    override fun toString(): String {
        return value
    }
    companion object {
        /**
         * Returns the wire string only for SupportKind inputs; any other input, including null,
         * gives null.
         */
        fun encode(data: Any?): String? {
            return if (data is SupportKind) {
                data.toString()
            } else {
                null
            }
        }
        // Matches the instance itself or its value, ignoring case
        fun decode(data: Any?): SupportKind? {
            if (data == null) return null
            val ds = data.toString().lowercase(Locale.ROOT)
            SupportKind.entries.forEach {
                // For example, "BUG" lowercases to "bug" and matches bug; with no match, decode
                // returns null rather than unknown_default_open_api.
                if (data == it || ds == it.toString().lowercase(Locale.ROOT)) {
                    return it
                }
            }
            return null
        }
    }
}
