/*
 * Request body for recording an expense, optionally linked to a checklist item.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AddExpenseRequest(
  val amount: Int,
  val title: String,
  @SerialName("checklist_item_id") val checklistItemId: String? = null,
)
