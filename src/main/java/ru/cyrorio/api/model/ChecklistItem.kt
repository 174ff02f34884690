/*
 * Holds one checklist entry for kotlinx.serialization, mapping the snake_case keys assignee_id and
 * created_by to camel-case fields; createdBy defaults to null when the key is missing.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChecklistItem(

    val id: String,

    val title: String,

    @SerialName(value = "assignee_id")
    val assigneeId: String?,

    val position: Int,

    val done: Boolean,

    @SerialName(value = "created_by")
    val createdBy: String? = null
)
