/*
 * Tracks a tab's first load; a failure keeps its message and network-error flag.
 */
package ru.cyrorio.app.feature.events

import ru.cyrorio.app.core.designsystem.UiText

sealed interface FirstLoad {
    data object Loading : FirstLoad
    data object Done : FirstLoad
    data class Failed(val message: UiText, val offline: Boolean) : FirstLoad
}
