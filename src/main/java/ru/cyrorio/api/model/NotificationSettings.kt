/*
 * Six on/off notification flags as a kotlinx.serialization model, mapping snake_case JSON keys to
 * camelCase properties.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails when any key is absent; reminders uses its property
 * name as its key.
 */
@Serializable
data class NotificationSettings(
    @SerialName("new_message") val newMessage: Boolean,
    @SerialName("new_participant") val newParticipant: Boolean,
    @SerialName("event_changed") val eventChanged: Boolean,
    val reminders: Boolean,
    @SerialName("friend_requests") val friendRequests: Boolean,
    @SerialName("show_message_preview") val showMessagePreview: Boolean,
)
