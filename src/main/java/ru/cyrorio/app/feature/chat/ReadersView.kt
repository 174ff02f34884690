package ru.cyrorio.app.feature.chat

/**
 * failed and list are separate fields, so a null list does not by itself mean the request failed.
 */
public data class ReadersView(
    val messageId: String,
    val list: List<ChatReader>? = null,
    val failed: Boolean = false,
)
