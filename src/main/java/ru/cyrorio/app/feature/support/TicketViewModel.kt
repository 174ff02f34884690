/*
 * Holds the state of one support ticket's screen as a StateFlow and loads the ticket when created
 * and on Retry. Actions edit the draft, send it or attach a screenshot. Both writes go through
 * save, which sets sending, runs the repository call in viewModelScope and swaps in the returned
 * ticket on success. Load errors fill failed and offline, while write errors become a toast that
 * the UI clears with ToastShown.
 */
package ru.cyrorio.app.feature.support

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ru.cyrorio.app.core.designsystem.toUiText
import ru.cyrorio.app.core.network.ApiError
import ru.cyrorio.app.core.network.ApiResult

class TicketViewModel(
    private val id: String,
    private val repository: SupportRepository,
) : ViewModel() {

    private val mutableState = MutableStateFlow(TicketState())
    val state: StateFlow<TicketState> = mutableState.asStateFlow()

    init {
        load()
    }

    fun onAction(action: TicketAction) {
        when (action) {
            TicketAction.Retry -> load()
            is TicketAction.Draft -> mutableState.update {
                // Text longer than TICKET_TEXT_MAX is cut to that length rather than rejected.
                it.copy(draft = action.text.take(TICKET_TEXT_MAX))
            }
            TicketAction.Send -> {
                // Sends the draft as it is now; success removes the sent text from it.
                if (state.value.canSend) save { repository.write(id, state.value.draft) }
            }
            is TicketAction.AddShot -> {
                if (state.value.canAddShot) {
                    // The draft is left alone here because an attachment does not send the typed
                    // text.
                    save(clearDraft = false) { repository.addScreenshot(id, action.jpeg) }
                }
            }
            TicketAction.ToastShown -> mutableState.update { it.copy(toast = null) }
        }
    }

    // Ошибка загрузки уходит в [TicketState.failed]; сетевая ещё и помечает [TicketState.offline].
    private fun load() {
        // Clears the previous error before the request starts, so a retry leaves the error screen
        // at once.
        mutableState.update { it.copy(failed = null) }
        viewModelScope.launch {
            when (val result = repository.get(id)) {
                is ApiResult.Success -> mutableState.update { it.copy(ticket = result.value) }
                is ApiResult.Failure -> result.error.toUiText()?.let { message ->
                    mutableState.update {
                        it.copy(failed = message, offline = result.error is ApiError.Network)
                    }
                }
            }
        }
    }

    // Ошибку записи показываем тостом, тикет не трогаем.
    // [clearDraft]=false нужен вложению: черновик при нём не отправляется и не стирается.
    private fun save(
        clearDraft: Boolean = true,
        request: suspend () -> ApiResult<Ticket>,
    ) {
        // The text being sent; what is typed meanwhile stays in the draft.
        val sentDraft = state.value.draft
        // Set before launching, so canSend and canAddShot turn false at once and a second tap
        // cannot start a parallel request.
        mutableState.update { it.copy(sending = true) }
        viewModelScope.launch {
            when (val result = request()) {
                is ApiResult.Success -> mutableState.update {
                    it.copy(
                        ticket = result.value,
                        draft = if (clearDraft) it.draft.removePrefix(sentDraft) else it.draft,
                        sending = false,
                    )
                }
                is ApiResult.Failure -> mutableState.update {
                    // The current ticket and draft are kept, so only the toast reports the
                    // failure.
                    it.copy(sending = false, toast = result.error.toUiText())
                }
            }
        }
    }
}
