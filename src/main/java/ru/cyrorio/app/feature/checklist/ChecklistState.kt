/*
 * Screen state of a checklist; taken counts items that have an assignee or are done, so a done but
 * unassigned item still counts.
 */
package ru.cyrorio.app.feature.checklist

import ru.cyrorio.app.core.designsystem.UiText

data class ChecklistState(
    val items: List<ChecklistEntry> = emptyList(),
    val loaded: Boolean = false,
    val myId: String? = null,
    val adding: Boolean = false,
    val toast: UiText? = null,
) {
    /** Сколько пунктов взято или уже выполнено. */
    val taken: Int get() = items.count { it.assigneeId != null || it.done }
}
