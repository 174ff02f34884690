/*
 * Serializable wrapper that holds one list of EventSummary values in items.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.Serializable

@Serializable
data class Calendar200Response(
    val items: List<EventSummary>,
)
