/*
 * Bank identifiers whose wire form is a lowercase string, returned by both getValue and toString.
 * JSON uses BankSerializer, while the companion converts arbitrary values loosely.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.Serializable

@Serializable(with = BankSerializer::class)
enum class Bank(private val value: String) {
    tbank("tbank"),
    sber("sber"),
    alfa("alfa"),
    vtb("vtb"),
    ozon("ozon"),
    other("other"),
    /**
     * Fallback for values received from the server that are not listed in the enum.
     */
    unknown_default_open_api("unknown_default_open_api");

    fun getValue(): String = value
    override fun toString(): String = value

    companion object {
        fun encode(data: Any?): String? = if (data is Bank) "$data" else null

        fun decode(data: Any?): Bank? {
            if (data == null) return null

            val value = data.toString().lowercase()

            // Matches the same enum instance or its string ignoring case, so "SBER" gives sber;
            // anything unmatched returns null rather than the fallback.
            return entries.find {
                (data as? Bank) == it || value == it.toString().lowercase()
            }
        }
    }
}
