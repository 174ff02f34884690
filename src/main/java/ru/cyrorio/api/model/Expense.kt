/*
 * Holds one serializable expense whose snake_case JSON keys map to camelCase properties; the
 * checklist item id and checklist title may be absent as null.
 */
package ru.cyrorio.api.model

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class Expense (
    val id: String,
    @SerialName(value = "paid_by") val paidBy: String,
    val amount: Int,
    val title: String,
    @SerialName(value = "checklist_item_id") val checklistItemId: String?,
    @SerialName(value = "checklist_title") val checklistTitle: String?,
    @SerialName(value = "created_at") val createdAt: Instant

)
