/*
 * Loads tickets from repository.mine() and publishes the outcome through state. The first load
 * starts on construction, and load can be called again to retry. It never resets the state to
 * Loading, so the previous state stays visible until the repository answers.
 */
package ru.cyrorio.app.feature.support

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ru.cyrorio.app.core.designsystem.toUiText
import ru.cyrorio.app.core.network.ApiError
import ru.cyrorio.app.core.network.ApiResult

/** Мои обращения в поддержку. */
class TicketsViewModel(private val repository: SupportRepository) : ViewModel() {

    private val mutableState = MutableStateFlow<TicketsState>(TicketsState.Loading)
    val state: StateFlow<TicketsState> = mutableState.asStateFlow()

    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            // Only ApiError.Network marks the failure as offline; every other error gives offline
            // false.
            mutableState.value = when (val result = repository.mine()) {
                is ApiResult.Success -> TicketsState.Ready(result.value)
                // Ошибка без текста для пользователя состояние не меняет.
                is ApiResult.Failure -> TicketsState.Failed(
                    result.error.toUiText() ?: return@launch,
                    result.error == ApiError.Network,
                )
            }
        }
    }
}
