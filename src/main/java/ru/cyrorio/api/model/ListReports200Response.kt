/*
 * One page of reports decoded from JSON; the nullable next_cursor field maps to nextCursor.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ListReports200Response(
    val items: List<Report>,
    @SerialName("next_cursor") val nextCursor: String?
)
