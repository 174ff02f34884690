/*
 * Holds summary counts of users and events as decoded from JSON by kotlinx.serialization, with
 * each snake_case key mapped onto a camelCase property.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only avgGoing and kFactor accept JSON null; the four integer counts must always be present as
 * numbers.
 */
@Serializable
public data class AdminMetricsTiles(
  @SerialName(value = "users_total")
  val usersTotal: Int,
  @SerialName(value = "users_new_week")
  val usersNewWeek: Int,
  @SerialName(value = "events_created_week")
  val eventsCreatedWeek: Int,
  @SerialName(value = "events_held_week")
  val eventsHeldWeek: Int,
  @SerialName(value = "avg_going")
  val avgGoing: Double?,
  @SerialName(value = "k_factor")
  val kFactor: Double?,
)
