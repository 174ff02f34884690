/*
 * Closed set of toast messages for the event feature; each case carries whatever value its text
 * needs, such as a count, name or chat.
 */
package ru.cyrorio.app.feature.event

import ru.cyrorio.app.core.designsystem.UiText

sealed interface EventToast {
    data object Going : EventToast
    data object Muted : EventToast
    data object Unmuted : EventToast
    data class Reminded(val count: Int) : EventToast
    data class Removed(val name: String) : EventToast
    data class Transferred(val name: String) : EventToast
    data class BotSent(val chat: String) : EventToast
    /**
     * Unlike the other cases, this one holds finished text as a UiText rather than raw data.
     */
    data class Error(val message: UiText) : EventToast
}
