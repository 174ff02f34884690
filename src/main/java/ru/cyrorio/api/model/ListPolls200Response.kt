/*
 * Serializable wrapper for a list of Poll items, with no cursor field.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.Serializable

@Serializable
data class ListPolls200Response(
    val items: List<Poll>
)
