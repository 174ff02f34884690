/*
 * Serializable update body for a checklist item, where every field is optional and defaults to
 * null.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateChecklistItemRequest(
    val title: String? = null,
    val done: Boolean? = null,
    @SerialName("assignee_id") val assigneeId: String? = null,
    @SerialName("clear_assignee") val clearAssignee: Boolean? = null,
)
