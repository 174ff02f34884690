/*
 * Request body holding a single muted flag, serialized with kotlinx.serialization.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.Serializable

@Serializable
public data class SetEventNotificationsRequest (
  val muted: Boolean,
)
