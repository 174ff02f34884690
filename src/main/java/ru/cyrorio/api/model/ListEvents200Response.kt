/*
 * One serializable page of event summaries, plus a nullable cursor read from the next_cursor key.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ListEvents200Response(
    val items: List<EventSummary>,
    @SerialName("next_cursor") val nextCursor: String?,
)
