/*
 * Loads requisites from SplitRepository as soon as the view model is created and saves edits back,
 * publishing every change as a new RequisitesState copy on one read-only state flow. Loading and
 * saving each run in viewModelScope, so they are cancelled when the view model is cleared.
 */
package ru.cyrorio.app.feature.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.cyrorio.app.core.designsystem.toUiText
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.feature.friends.problem
import ru.cyrorio.app.feature.split.Requisites
import ru.cyrorio.app.feature.split.SplitRepository

class RequisitesViewModel(private val split: SplitRepository) : ViewModel() {
    private val mutable = MutableStateFlow(RequisitesState())
    val state: StateFlow<RequisitesState> = mutable.asStateFlow()

    init { load() }

    /**
     * A failure sets only problem and leaves loaded and current as they were, so calling load
     * again retries. A success also clears any earlier problem.
     */
    fun load() {
        viewModelScope.launch {
            when (val result = split.requisites()) {
                is ApiResult.Success -> mutable.update { it.copy(loaded = true, current = result.value, problem = null) }
                is ApiResult.Failure -> mutable.update { it.copy(problem = result.error.problem()) }
            }
        }
    }

    fun save(requisites: Requisites) {
        // saving is set before the coroutine starts, so the UI sees it at once, and both outcomes
        // reset it. A failure becomes a toast rather than a problem, so the loaded content stays
        // on screen.
        mutable.update { it.copy(saving = true) }
        viewModelScope.launch {
            when (val result = split.setRequisites(requisites)) {
                is ApiResult.Success -> mutable.update { it.copy(saving = false, saved = true) }
                is ApiResult.Failure -> mutable.update { it.copy(saving = false, toast = result.error.toUiText()) }
            }
        }
    }

    /**
     * Clears the toast after the UI has shown it, so later state emissions do not show it again.
     */
    fun toastShown() = mutable.update { it.copy(toast = null) }
}
