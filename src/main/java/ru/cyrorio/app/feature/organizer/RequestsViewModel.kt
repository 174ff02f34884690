/*
 * Loads an event's join requests into a RequestsState flow and applies the organizer's approve or
 * decline decisions to it. Loading starts in init and runs again on Retry. Each decision marks the
 * id in deciding, calls OrganizerRepository.decide, then updates the state by outcome. It
 * publishes EventChange.Saved when the server decided or the request was already gone. Approved
 * requests stay listed and are recorded in approved; declined or gone ones are removed; other
 * failures set a toast that ToastShown clears.
 */
package ru.cyrorio.app.feature.organizer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.cyrorio.api.model.ErrorCode
import ru.cyrorio.app.core.designsystem.toUiText
import ru.cyrorio.app.core.network.ApiError
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.feature.events.EventChange
import ru.cyrorio.app.feature.events.EventChanges

/** Заявки на вступление: загрузка списка и решения организатора; ошибка решения
 *  показывается тостом. */
class RequestsViewModel(
    private val eventId: String,
    private val repository: OrganizerRepository,
    private val changes: EventChanges,
) : ViewModel() {

    /**
     * All changes go through update on this flow, and the UI sees it only as the read-only state.
     */
    private val _state = MutableStateFlow(RequestsState())
    val state: StateFlow<RequestsState> = _state.asStateFlow()

    /**
     * Loading begins as soon as the view model is created; loaded stays false until the first
     * response.
     */
    init {
        load()
    }

    private fun load() {
        viewModelScope.launch {
            // Success replaces the list and clears failed. Failure keeps the previous requests, so
            // a failed Retry leaves any loaded list in place. Neither branch resets approved or
            // deciding.
            when (val result = repository.joinRequests(eventId)) {
                is ApiResult.Success ->
                    _state.update { it.copy(requests = result.value, loaded = true, failed = null) }

                is ApiResult.Failure ->
                    _state.update { it.copy(loaded = true, failed = result.error) }
            }
        }
    }

    fun onAction(action: RequestsAction) {
        when (action) {
            is RequestsAction.Approve -> decide(action.id, approve = true)
            is RequestsAction.Decline -> decide(action.id, approve = false)
            RequestsAction.ToastShown -> _state.update { it.copy(toast = null) }
            RequestsAction.Retry -> load()
        }
    }

    private fun decide(id: String, approve: Boolean) {
        val s = _state.value
        // Ignores a second tap while a decision is in flight and any decision on an already
        // approved request.
        if (id in s.deciding || id in s.approved) return
        // Marks the id before launching, so a repeated call that reads the state after this update
        // is rejected by the check above.
        _state.update { it.copy(deciding = it.deciding + id) }
        viewModelScope.launch {
            val result = repository.decide(eventId, id, approve)
            _state.update { current ->
                val next = current.copy(deciding = current.deciding - id)
                // Order matters here: the gone check must come before the general failure branch.
                // Otherwise a request the server no longer has would show a toast instead of
                // leaving the list.
                when {
                    // Заявки на сервере уже нет: повторять нечего — убираем из списка.
                    (result as? ApiResult.Failure)?.error?.isGone() == true ->
                        next.copy(requests = next.requests.filter { request -> request.id != id })

                    result is ApiResult.Failure ->
                        next.copy(toast = result.error.toUiText())

                    approve ->
                        next.copy(approved = next.approved + id)

                    else ->
                        next.copy(requests = next.requests.filter { request -> request.id != id })
                }
            }
            // Заявка решена или уже исчезла — сообщаем, что событие изменилось.
            if (result is ApiResult.Success || (result as? ApiResult.Failure)?.error?.isGone() == true) {
                // Published only on success or when the request is gone; other failures leave the
                // event unchanged.
                changes.publish(EventChange.Saved(eventId))
            }
        }
    }
}

/**
 * True only for a Server error whose code is join_request_not_found; any other error type or code
 * gives false.
 */
internal fun ApiError.isGone(): Boolean =
    (this as? ApiError.Server)?.code == ErrorCode.join_request_not_found
