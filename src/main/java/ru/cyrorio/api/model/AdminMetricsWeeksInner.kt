/*
 * Carries one week's counts of created events, held events and new users, keyed by the week's
 * start instant, for JSON decoding.
 */
package ru.cyrorio.api.model

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property is nullable, so a null in any of these keys fails decoding.
 */
@Serializable
public data class AdminMetricsWeeksInner(
  @SerialName(value = "week_start")
  val weekStart: Instant,
  @SerialName(value = "events_created")
  val eventsCreated: Int,
  @SerialName(value = "events_held")
  val eventsHeld: Int,
  @SerialName(value = "new_users")
  val newUsers: Int,
)
