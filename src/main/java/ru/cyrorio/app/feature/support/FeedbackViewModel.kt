/*
 * Keeps the feedback form in one state flow and applies each UI action to it through update and
 * copy. Send takes a snapshot of the form and marks it sending. Then, in viewModelScope, it
 * creates the ticket through SupportRepository and, on success, uploads each attached screenshot
 * before storing the new ticket id as sent. On failure it stores a UI error instead.
 */
package ru.cyrorio.app.feature.support

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.cyrorio.app.core.designsystem.toUiText
import ru.cyrorio.app.core.network.ApiResult

class FeedbackViewModel(private val repository: SupportRepository) : ViewModel() {

    private val mutableState = MutableStateFlow(FeedbackState())
    val state: StateFlow<FeedbackState> = mutableState.asStateFlow()

    fun onAction(action: FeedbackAction) {
        // Text is cut to TICKET_TEXT_MAX characters, so a 2500-character paste keeps its first
        // 2000.
        when (action) {
            is FeedbackAction.Kind -> mutableState.update { it.copy(kind = action.kind) }
            is FeedbackAction.Text ->
                mutableState.update { it.copy(text = action.text.take(TICKET_TEXT_MAX)) }
            is FeedbackAction.AddShot ->
                mutableState.update {
                    // When shotsFull holds, the same state is returned, so an extra shot is
                    // dropped with no error.
                    if (it.shotsFull) it else it.copy(shots = it.shots + action.jpeg)
                }
            is FeedbackAction.RemoveShot ->
                mutableState.update { state ->
                    state.copy(shots = state.shots.filterIndexed { i, _ -> i != action.index })
                }
            FeedbackAction.Send -> send()
            FeedbackAction.ErrorShown -> mutableState.update { it.copy(error = null) }
        }
    }

    private fun send() {
        // The snapshot is read before the coroutine starts, so edits made while sending do not
        // change what is sent.
        val current = state.value
        if (!current.canSend) return
        mutableState.update { it.copy(sending = true) }
        viewModelScope.launch {
            when (val created = repository.create(current.kind, current.text)) {
                is ApiResult.Failure ->
                    mutableState.update { it.copy(sending = false, error = created.error.toUiText()) }
                is ApiResult.Success -> {
                    val id = created.value.id
                    // Screenshots upload one at a time after the ticket exists; their results are
                    // not checked, so sent is set regardless.
                    for (jpeg in current.shots) repository.addScreenshot(id, jpeg)
                    mutableState.update { it.copy(sending = false, sent = id) }
                }
            }
        }
    }
}
