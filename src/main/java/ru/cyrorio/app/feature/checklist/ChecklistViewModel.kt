/*
 * Holds the checklist screen state for one event and keeps it in step with the repository. On
 * creation it loads the items and the current user's id together. Then onAction routes each user
 * action: toggle, take and release edit the list at once and roll back if the server fails, delete
 * puts the item back on failure, and add waits for the server. Every write goes through
 * _state.update, and any error becomes a toast that stays until the UI sends ToastShown.
 */
package ru.cyrorio.app.feature.checklist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.cyrorio.app.core.designsystem.toUiText
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.CurrentUser
import ru.cyrorio.app.core.util.restored

class ChecklistViewModel(
    private val eventId: String,
    private val repository: ChecklistRepository,
    private val me: CurrentUser,
) : ViewModel() {

    private val _state = MutableStateFlow(ChecklistState())
    val state: StateFlow<ChecklistState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            // The user id is fetched alongside the items and awaited inside the update, so the
            // first loaded state carries both in one emission.
            val myId = async { me.id() }
            val result = repository.items(eventId)
            _state.update {
                // On failure, items become empty but loaded is still set, so the screen shows an
                // empty list together with the toast.
                it.copy(
                    items = (result as? ApiResult.Success)?.value.orEmpty(),
                    loaded = true,
                    myId = myId.await(),
                    toast = (result as? ApiResult.Failure)?.error?.toUiText(),
                )
            }
        }
    }

    /**
     * Unlike init, a failed reload keeps the current items and shows no toast.
     */
    private fun reload() {
        viewModelScope.launch {
            val result = repository.items(eventId)
            (result as? ApiResult.Success)?.value?.let { fresh -> _state.update { it.copy(items = fresh) } }
        }
    }

    fun onAction(action: ChecklistAction) {
        when (action) {
            ChecklistAction.Reload -> reload()
            is ChecklistAction.Toggle -> change(
                action.id,
                { it.copy(done = !it.done) },
                { repository.setDone(eventId, it.id, !it.done) },
            )
            is ChecklistAction.Take ->
                _state.value.myId?.let { myId ->
                    change(action.id, { it.copy(assigneeId = myId) }, { repository.assign(eventId, it.id, myId) })
                }
            is ChecklistAction.Release ->
                change(
                    action.id,
                    { it.copy(assigneeId = null, done = false) },
                    { repository.assign(eventId, it.id, null) },
                )
            is ChecklistAction.Add -> add(action.title)
            is ChecklistAction.Delete -> delete(action.id)
            ChecklistAction.ToastShown -> _state.update { it.copy(toast = null) }
        }
    }

    /** Оптимистично применяет [local], затем подтверждает [remote], при ошибке откатывает. */
    private fun change(
        id: String,
        local: (ChecklistEntry) -> ChecklistEntry,
        remote: suspend (ChecklistEntry) -> ApiResult<ChecklistEntry>,
    ) {
        // An id that is no longer in the list is ignored.
        val original = _state.value.items.find { it.id == id } ?: return
        val changed = local(original)
        replace(changed)
        viewModelScope.launch {
            // The remote call gets the original entry, so for an item with done = false, Toggle
            // calls setDone with true. On success the server's copy replaces the local one.
            when (val result = remote(original)) {
                is ApiResult.Success -> replace(result.value)
                is ApiResult.Failure -> {
                    // The rollback writes back the entry as it was before this change, matched by
                    // id.
                    replace(original)
                    _state.update { it.copy(toast = result.error.toUiText()) }
                }
            }
        }
    }

    private fun add(rawTitle: String) {
        // For example, "  milk  " becomes "milk", and a 150-character title keeps only its first
        // 100 characters.
        val title = rawTitle.trim().take(TITLE_MAX)
        // The adding flag drops a second add while one is still pending.
        if (title.isEmpty() || _state.value.adding) return
        _state.update { it.copy(adding = true) }
        viewModelScope.launch {
            when (val result = repository.add(eventId, title)) {
                is ApiResult.Success -> _state.update { s ->
                    s.copy(items = s.items + result.value, adding = false)
                }
                is ApiResult.Failure -> _state.update { it.copy(adding = false, toast = result.error.toUiText()) }
            }
        }
    }

    /** При ошибке удаления возвращает пункт на прежнее место. */
    private fun delete(id: String) {
        val index = _state.value.items.indexOfFirst { it.id == id }
        // indexOfFirst returns -1 for a missing id, and getOrNull then gives null, so the method
        // stops.
        val removed = _state.value.items.getOrNull(index) ?: return
        _state.update { s -> s.copy(items = s.items.filterNot { it.id == id }) }
        viewModelScope.launch {
            val result = repository.delete(eventId, id)
            if (result is ApiResult.Failure) {
                _state.update { s ->
                    s.copy(items = s.items.restored(removed, index) { it.id == id }, toast = result.error.toUiText())
                }
            }
        }
    }

    /**
     * Only the entry with a matching id changes; if none matches, for example after a delete, the
     * list stays the same.
     */
    private fun replace(item: ChecklistEntry) {
        _state.update { s -> s.copy(items = s.items.map { if (it.id == item.id) item else it }) }
    }

    private companion object {
        /** Максимальная длина названия пункта, клиент обрезает сам. */
        const val TITLE_MAX = 100
    }
}
