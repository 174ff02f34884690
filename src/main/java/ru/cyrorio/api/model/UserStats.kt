/*
 * Holds a yearly meeting count and an optional top person, read from snake_case JSON keys.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
public data class UserStats(
  @SerialName("meetings_this_year")
    val meetingsThisYear: Int,
    @SerialName("top_person")
    val topPerson: TopPerson?,
)
