/*
 * Events the username screen passes to UsernameViewModel.onAction: handle and name edits, a picked
 * suggestion, photo pick, retry, delete and undo, the shown deleted notice, and Save.
 */
package ru.cyrorio.app.feature.auth

sealed interface UsernameAction {
    data class UsernameChanged(val value: String) : UsernameAction
    data class NameChanged(val value: String) : UsernameAction
    data class SuggestionPicked(val value: String) : UsernameAction
    class PhotoPicked(val photo: Photo) : UsernameAction

    data object RetryPhoto : UsernameAction

    data object DeletePhoto : UsernameAction

    /** Тап Undo в баре «Фото удалено». */
    data object UndoDeletePhoto : UsernameAction

    /** Бар «Фото удалено» показан. */
    data object DeletedNoticeShown : UsernameAction

    data object Save : UsernameAction
}
