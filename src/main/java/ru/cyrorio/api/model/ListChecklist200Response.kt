/*
 * Holds one page of ChecklistItem entries; kotlinx serialization reads the nullable cursor from
 * next_cursor.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ListChecklist200Response(
    val items: List<ChecklistItem>,
    @SerialName("next_cursor")
    val nextCursor: String?,
)
