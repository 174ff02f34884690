/*
 * Request body for banning a user, with a reason and an optional end instant.
 */
package ru.cyrorio.api.model

import kotlin.time.Instant
import kotlinx.serialization.Serializable

@Serializable
data class AdminBanUserRequest(
  val reason: String,
  val until: Instant? = null,
)
