/*
 * Holds optional notification toggles for serialization under snake_case keys; every field
 * defaults to null, so a caller can set only the toggles it wants to send.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NotificationSettingsPatch(
    @SerialName("new_message") val newMessage: Boolean? = null,
    @SerialName("new_participant") val newParticipant: Boolean? = null,
    @SerialName("event_changed") val eventChanged: Boolean? = null,
    val reminders: Boolean? = null,
    @SerialName("friend_requests") val friendRequests: Boolean? = null,
    @SerialName("show_message_preview") val showMessagePreview: Boolean? = null,
)
