package ru.cyrorio.app.feature.eventform

/**
 * Form outcome: Created after a new event, Saved after edits.
 */
sealed interface EventFormEffect {
    /** Событие создано; [chat] — связанный чат или null. */
    data class Created(
        val id: String,
        val chat: String? = null,
    ) : EventFormEffect

    /** Правки события сохранены. */
    data class Saved(val id: String) : EventFormEffect
}
