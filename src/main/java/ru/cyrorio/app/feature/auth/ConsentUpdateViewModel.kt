/*
 * Drives the consent-update dialog: check sets the flag, and submit validates it, marks the state
 * as saving and posts acceptance in viewModelScope. On success it calls onAccepted; on failure it
 * sets saving back to false and stores the error as UiText.
 */
package ru.cyrorio.app.feature.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import ru.cyrorio.app.core.designsystem.toUiText
import ru.cyrorio.app.core.network.ApiResult

/**
 * ViewModel диалога повторного запроса согласия.
 * При успешном [ConsentRepository.accept] вызывает [onAccepted].
 */
class ConsentUpdateViewModel(
    private val repository: AuthRepository,
    private val onAccepted: () -> Unit,
) : ViewModel() {

    private val _state = MutableStateFlow(ConsentUpdateState())
    val state: StateFlow<ConsentUpdateState> = _state.asStateFlow()

    /**
     * Any change to the checkbox clears missing, so the warning lasts only until the user touches
     * the checkbox again.
     */
    fun check(checked: Boolean) = _state.update { it.copy(checked = checked, missing = false) }

    fun submit() {
        val current = _state.value
        // Ignores repeated taps while a request runs; after success saving stays true, so later
        // calls also stop here.
        if (current.saving) return
        if (!current.checked) {
            _state.update { it.copy(missing = true) }
            return
        }
        _state.update { it.copy(saving = true, error = null) }
        viewModelScope.launch {
            // No token is passed, so accept adds no Authorization header and calls execute with
            // true.
            when (val result = repository.consent.accept()) {
                is ApiResult.Success -> onAccepted()
                is ApiResult.Failure -> _state.update { it.copy(saving = false, error = result.error.toUiText()) }
            }
        }
    }
}
