/*
 * Serializable single-field model that maps the JSON key event_id to the eventId property.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@OptIn(kotlin.time.ExperimentalTime::class)
@Serializable

data class JoinByInvite200Response(

    @SerialName(value = "event_id")
    val eventId: kotlin.String
)
