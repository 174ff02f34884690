package ru.cyrorio.api.model

import kotlinx.serialization.Serializable

/**
 * @param value the string sent over the wire
 */
@Serializable(with = SupportStatusSerializer::class)
enum class SupportStatus(val value: String) {
    new("new"),
    in_progress("in_progress"),
    answered("answered"),
    closed("closed"),
    /** Fallback entry: SupportStatusSerializer decodes any unmatched wire string to it. */
    unknown_default_open_api("unknown_default_open_api");

    override fun toString(): String = value
}
