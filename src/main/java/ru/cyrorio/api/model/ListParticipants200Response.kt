/*
 * Serializable page of Participant items; the JSON key next_cursor maps to the nullable nextCursor
 * property.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ListParticipants200Response(
    val items: List<Participant>,
    @SerialName(value = "next_cursor") val nextCursor: kotlin.String?
)
