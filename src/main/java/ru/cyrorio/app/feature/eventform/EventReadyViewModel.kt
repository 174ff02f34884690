/*
 * Loads an event's details and creates an invite link for it as soon as the view model is built,
 * publishing both into one state flow. The two requests run in separate coroutines and write
 * separate fields, so either can fail and be retried through onAction without touching the other.
 * The Copied and ToastShown actions switch the copied flag on and then off again.
 */
package ru.cyrorio.app.feature.eventform

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.cyrorio.app.core.analytics.Track
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.feature.event.EventRepository

// Экран «Событие готово». На входе — id созданного события. `invite_shared` отправляется
// только по совершённому копированию.
class EventReadyViewModel(
    private val id: String,
    private val events: EventRepository,
    private val repository: EventFormRepository,
) : ViewModel() {
    private val _state = MutableStateFlow(EventReadyState())
    val state: StateFlow<EventReadyState> = _state.asStateFlow()

    init {
        loadDetail()
        createLink()
    }

    fun onAction(action: EventReadyAction) {
        when (action) {
            EventReadyAction.RetryDetail -> loadDetail()
            EventReadyAction.RetryLink -> createLink()
            EventReadyAction.Copied -> {
                Track.event("invite_shared", "channel" to "copy")
                _state.update { it.copy(copied = true) }
            }

            EventReadyAction.ToastShown -> _state.update { it.copy(copied = false) }
        }
    }

    private fun loadDetail() {
        viewModelScope.launch {
            // On success any earlier error is cleared; on failure the error is recorded and a
            // detail loaded earlier stays in place beside it.
            when (val r = events.get(id)) {
                is ApiResult.Success -> _state.update { it.copy(detail = r.value, detailFailed = null) }
                is ApiResult.Failure -> _state.update { it.copy(detailFailed = r.error) }
            }
        }
    }

    // Сбрасывает прежнюю ошибку ссылки и запрашивает инвайт заново.
    private fun createLink() {
        // This runs synchronously before the launch, so a retry hides the old error at once; a
        // link already in state is not cleared.
        _state.update { it.copy(linkFailed = false) }
        viewModelScope.launch {
            when (val r = repository.createInvite(id)) {
                is ApiResult.Success -> _state.update { it.copy(link = r.value) }
                is ApiResult.Failure -> _state.update { it.copy(linkFailed = true) }
            }
        }
    }
}
