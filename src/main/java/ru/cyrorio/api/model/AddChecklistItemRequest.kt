/*
 * Request body carrying only the title of a checklist item to add.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.Serializable

@Serializable
data class AddChecklistItemRequest(
  val title: String
)
