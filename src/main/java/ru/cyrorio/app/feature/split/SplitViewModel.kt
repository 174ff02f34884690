/*
 * Holds the split screen state for one event and turns user actions into repository calls,
 * publishing everything through one StateFlow. The init coroutine fetches the current user id,
 * checklist items and the split together. Refresh reloads the split, while every mutation goes
 * through change, which sets busy, runs the call and then either replaces the split or shows a
 * toast. Requests that arrive while busy are dropped. Adding an expense reuses one idempotency key
 * for as long as the submitted draft stays equal.
 */
package ru.cyrorio.app.feature.split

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
import ru.cyrorio.app.core.network.IdempotencyKey
import ru.cyrorio.app.feature.checklist.ChecklistRepository
import ru.cyrorio.app.feature.friends.problem

/**
 * Экран раздела накладывает Idempotency-Key на добавление расхода: ключ
 * держится, пока форма не изменилась, и стирается после успеха.
 */
class SplitViewModel(
    private val eventId: String,
    private val repository: SplitRepository,
    private val checklist: ChecklistRepository,
    private val me: CurrentUser,
) : ViewModel() {
    private val _state = MutableStateFlow(SplitState())
    val state: StateFlow<SplitState> = _state.asStateFlow()

    /**
     * The last submitted draft and its key. This is cleared only on success, so after a failure an
     * equal draft is sent again with the same key.
     */
    private var pendingExpense: Pair<ExpenseDraft, IdempotencyKey>? = null

    init {
        viewModelScope.launch {
            // The id and items requests run in parallel while load() runs in this coroutine. myId
            // is written only after load returns and the id has arrived.
            val myId = async { me.id() }
            val items = async { loadItems() }
            load()
            _state.update { it.copy(myId = myId.await()) }
            items.await()
        }
    }

    fun onAction(action: SplitAction) {
        when (action) {
            SplitAction.Load -> viewModelScope.launch { load() }
            SplitAction.Refresh -> refresh()
            SplitAction.LoadItems -> viewModelScope.launch { loadItems() }
            is SplitAction.AddExpense -> addExpense(action.draft)
            is SplitAction.DeleteExpense -> change { repository.deleteExpense(eventId, action.id) }
            is SplitAction.SetExcluded -> change { repository.setExcluded(eventId, action.userId, action.excluded) }
            is SplitAction.MarkSent ->
                change { repository.markSent(eventId, action.transfer.to, action.transfer.amount) }
            is SplitAction.MarkReceived -> change { repository.markReceived(eventId, action.paymentId) }
            is SplitAction.DeletePayment -> change { repository.deletePayment(eventId, action.paymentId) }
            is SplitAction.SaveRequisites -> saveRequisites(action.requisites)
            // added, requisitesSaved and toast are one-shot signals. The UI reports each one back
            // so it is reset and not shown twice.
            SplitAction.AddedShown -> _state.update { it.copy(added = false) }
            SplitAction.RequisitesShown -> _state.update { it.copy(requisitesSaved = false) }
            SplitAction.ToastShown -> _state.update { it.copy(toast = null) }
        }
    }

    private suspend fun loadItems() {
        // Сбой списка не затирает расчёт — просто нечего маппить.
        val items = checklist.items(eventId)
        // A success with a null value also leaves the current items untouched.
        if (items is ApiResult.Success) items.value?.let { value -> _state.update { it.copy(items = value) } }
    }

    private fun refresh() {
        // A second refresh during a running one is ignored. The refreshing flag is cleared after
        // load whether it succeeded or failed.
        if (_state.value.refreshing) return
        _state.update { it.copy(refreshing = true) }
        viewModelScope.launch {
            load()
            _state.update { it.copy(refreshing = false) }
        }
    }

    private suspend fun load() {
        when (val result = repository.split(eventId)) {
            is ApiResult.Success ->
                _state.update { it.copy(split = result.value, failed = false, problem = null) }
            is ApiResult.Failure ->
                _state.update {
                    // If a split is already shown, a failed reload keeps it with no error. Only a
                    // failure before any success sets failed and a problem.
                    val notEmpty = it.split != null
                    it.copy(failed = !notEmpty, problem = if (notEmpty) null else result.error.problem())
                }
        }
    }

    private fun addExpense(draft: ExpenseDraft) {
        val pending = pendingExpense
        // For example, draft A gets key K. If that call fails and an equal A is resubmitted, K is
        // reused. If the form is edited to B, a new key replaces the pair.
        val key = pending?.takeIf { it.first == draft }?.second ?: IdempotencyKey.generate()
        pendingExpense = draft to key
        change(onDone = {
            pendingExpense = null
            it.copy(added = true)
        }) { repository.addExpense(eventId, draft, key) }
    }

    /** Общий путь мутаций расчёта: блокировка, разблокировка, показ ошибки тостом. */
    private fun change(
        onDone: (SplitState) -> SplitState = { it },
        call: suspend () -> ApiResult<Split>,
    ) {
        // A mutation requested while another or a requisites save is running is dropped, not
        // queued.
        if (_state.value.busy) return
        _state.update { it.copy(busy = true) }
        viewModelScope.launch {
            when (val result = call()) {
                is ApiResult.Success ->
                    _state.update { onDone(it.copy(split = result.value, busy = false)) }
                is ApiResult.Failure ->
                    _state.update { it.copy(busy = false, toast = result.error.toUiText()) }
            }
        }
    }

    /**
     * Uses the same busy guard as change, but on success only myRequisites is patched into the
     * existing split. If no split is loaded, it stays null while requisitesSaved is still set.
     */
    private fun saveRequisites(requisites: Requisites) {
        if (_state.value.busy) return
        _state.update { it.copy(busy = true) }
        viewModelScope.launch {
            when (val result = repository.setRequisites(requisites)) {
                is ApiResult.Success ->
                    _state.update {
                        it.copy(
                            split = it.split?.copy(myRequisites = result.value),
                            busy = false,
                            requisitesSaved = true,
                        )
                    }
                is ApiResult.Failure ->
                    _state.update { it.copy(busy = false, toast = result.error.toUiText()) }
            }
        }
    }
}
