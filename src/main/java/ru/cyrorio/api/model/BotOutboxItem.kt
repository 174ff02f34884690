/*
 * Serializable record that pairs a string id with an ordered list of BotAction values.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.Serializable

@Serializable
data class BotOutboxItem(
    val id: String,
    val actions: List<BotAction>,
)
