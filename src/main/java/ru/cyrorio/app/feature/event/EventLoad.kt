/*
 * Models an event's load state as loading, ready, not found, or failed with a message and an
 * offline flag.
 */
package ru.cyrorio.app.feature.event

import ru.cyrorio.app.core.designsystem.UiText

sealed interface EventLoad {
    data object Loading : EventLoad

    data class Failed(
        val message: UiText,
        val offline: Boolean,
    ) : EventLoad

    data object Ready : EventLoad

    data object NotFound : EventLoad
}
