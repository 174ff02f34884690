/*
 * Lists review tags with their wire strings. Serialization goes through ReviewTagSerializer, while
 * the companion's encode and decode convert arbitrary values more loosely.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.Serializable

/**
* Values: cozy,roomy,easy_access,parking,crowded,noisy,pricey,unknown_default_open_api
*/
@Serializable(with = ReviewTagSerializer::class)
enum class ReviewTag(val value: String) {

        cozy("cozy"),
        roomy("roomy"),
        easy_access("easy_access"),
        parking("parking"),
        crowded("crowded"),
        noisy("noisy"),
        pricey("pricey"),
        unknown_default_open_api("unknown_default_open_api")
;
        /**
         * encode relies on this through string interpolation, yielding the wire value.
         */
        override fun toString(): String = value

        companion object {
                /**
                * Converts the provided [data] to a [String] on success, null otherwise.
                */
                fun encode(data: kotlin.Any?): kotlin.String? = if (data is ReviewTag) "$data" else null

                /**
                * Returns a found [ReviewTag] enum entry, null otherwise.
                */
                fun decode(data: kotlin.Any?): ReviewTag? = data?.let {
                        // decode accepts the entry itself or any value whose string form matches
                        // case-insensitively, so "COZY" gives cozy. Null input, or an unmatched
                        // string, yields null instead of the fallback entry.
                        val normalizedData = "$it".lowercase()
                        ReviewTag.entries.firstOrNull { value ->
                                it == value || normalizedData == "$value".lowercase()
                        }
                }
        }
}
