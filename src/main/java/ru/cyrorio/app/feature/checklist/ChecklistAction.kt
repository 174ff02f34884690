package ru.cyrorio.app.feature.checklist

sealed interface ChecklistAction {
    data object Reload : ChecklistAction
    /** Отметить пункт выполненным или снять отметку. */
    data class Toggle(val id: String) : ChecklistAction
    /** Взять пункт на себя. */
    data class Take(val id: String) : ChecklistAction
    /** Отказаться от взятого пункта. */
    data class Release(val id: String) : ChecklistAction
    data class Add(val title: String) : ChecklistAction
    data class Delete(val id: String) : ChecklistAction
    /** Тост показан и погашен. */
    data object ToastShown : ChecklistAction
}
