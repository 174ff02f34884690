package ru.cyrorio.api.model

import kotlinx.serialization.Serializable

/**
 * Aggregated reaction on a message.
 */
@Serializable
data class ChatReaction(
    val emoji: String,
    val count: Int,
    val me: Boolean,
)
