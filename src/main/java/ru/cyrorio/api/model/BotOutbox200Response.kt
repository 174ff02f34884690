/*
 * Serializable wrapper that holds one list of BotOutboxItem values in items.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.Serializable

@Serializable
data class BotOutbox200Response(
    val items: List<BotOutboxItem>,
)
