/*
 * request() marks the state as sending and calls requestDeletion in viewModelScope. It then
 * records the outcome in the exposed StateFlow: requested on success, or failed on failure, with
 * offline set only for network errors.
 */
package ru.cyrorio.app.feature.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import ru.cyrorio.app.core.network.ApiError
import ru.cyrorio.app.core.network.ApiResult

class DeleteAccountViewModel(private val profile: ProfileRepository) : ViewModel() {

    private val _state = MutableStateFlow(DeleteAccountState())
    val state: StateFlow<DeleteAccountState> = _state.asStateFlow()

    /**
     * Requests account deletion. Ignored while a request is already in flight.
     */
    fun request() {
        if (_state.value.sending) return
        // Clearing failed and offline here hides the previous error while a retry is in flight.
        _state.update { it.copy(sending = true, failed = false, offline = false) }
        viewModelScope.launch {
            when (val result = profile.requestDeletion()) {
                is ApiResult.Success -> _state.update { it.copy(sending = false, requested = true) }
                is ApiResult.Failure -> _state.update {
                    // Any other ApiError leaves offline false.
                    it.copy(sending = false, failed = true, offline = result.error == ApiError.Network)
                }
            }
        }
    }
}
