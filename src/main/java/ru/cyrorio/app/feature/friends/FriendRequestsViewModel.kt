/*
 * Holds the incoming and outgoing friend request lists in one state flow and changes them through
 * SocialRepository. The first load starts on construction. Accept, decline and cancel take the
 * request off its list at once, then call the server; a failure puts it back where it was and sets
 * an error toast.
 */
package ru.cyrorio.app.feature.friends

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.cyrorio.app.core.designsystem.toUiText
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.util.restored

/**
 * Входящие и исходящие заявки в друзья из [SocialRepository]: принять, отклонить, отменить.
 * Заявка убирается из списка сразу, при сбое — возвращается на место.
 */
class FriendRequestsViewModel(private val social: SocialRepository) : ViewModel() {

    private val mutableState = MutableStateFlow(RequestsState())
    val state: StateFlow<RequestsState> = mutableState.asStateFlow()

    /**
     * Loading starts as soon as the view model exists, so the screen's first frame already has a
     * load in flight.
     */
    init { load() }

    fun onAction(action: RequestsAction) {
        when (action) {
            RequestsAction.Load -> load()
            is RequestsAction.Accept -> answer(action.request, incoming = true, accepted = true) { social.accept(it) }
            is RequestsAction.Decline -> answer(action.request, incoming = true) { social.decline(it) }
            is RequestsAction.Cancel -> answer(action.request, incoming = false) { social.cancel(it) }
            // Clears both messages together, matching the screen's single toast.
            RequestsAction.ToastShown -> mutableState.update { it.copy(toast = null, acceptedName = null) }
        }
    }

    private fun load() {
        viewModelScope.launch {
            // The two lists are fetched one after the other, not in parallel; the outgoing call
            // waits for the incoming one.
            val incoming = social.allRequests(true)
            val outgoing = social.allRequests(false)
            // When both calls fail, the incoming error is the one reported.
            val failed = (incoming as? ApiResult.Failure ?: outgoing as? ApiResult.Failure)?.error
            // A successful call replaces its list and a failed one keeps the old list. Loaded
            // stays true once reached. For example, if incoming succeeds and outgoing fails on the
            // first load, incoming is filled, loaded stays false and the problem is set, so the
            // screen shows the retry block.
            mutableState.update {
                it.copy(
                    incoming = (incoming as? ApiResult.Success)?.value ?: it.incoming,
                    outgoing = (outgoing as? ApiResult.Success)?.value ?: it.outgoing,
                    loaded = it.loaded || failed == null,
                    problem = failed?.problem(),
                )
            }
        }
    }

    /**
     * Updates optimistically: the list changes first, and the server answer only matters on
     * failure or on a successful accept.
     */
    private fun answer(
        request: FriendRequestItem,
        incoming: Boolean,
        accepted: Boolean = false,
        send: suspend (String) -> ApiResult<Unit>,
    ) {
        val list = if (incoming) state.value.incoming else state.value.outgoing
        // The position is taken before the removal so a failure can restore the request at the
        // same index.
        val index = list.indexOfFirst { it.id == request.id }
        // An id no longer in the list, such as a second tap on a request already removed, does
        // nothing and sends no request.
        if (index < 0) return
        update(incoming) { items -> items.filterNot { it.id == request.id } }
        viewModelScope.launch {
            when (val result = send(request.id)) {
                is ApiResult.Failure -> {
                    // Restoring goes through restored, given the request, its old index and an id
                    // match.
                    update(incoming) { items -> items.restored(request, index) { it.id == request.id } }
                    mutableState.update { it.copy(toast = result.error.toUiText()) }
                }
                // Принятая заявка называет нового друга.
                is ApiResult.Success -> if (accepted) {
                    // Only a successful accept sets a name; decline and cancel finish silently.
                    mutableState.update { it.copy(acceptedName = request.person.shownName) }
                }
            }
        }
    }

    /**
     * Applies a change to whichever list the request belongs to, inside one atomic state update.
     */
    private fun update(incoming: Boolean, change: (List<FriendRequestItem>) -> List<FriendRequestItem>) =
        mutableState.update { if (incoming) it.copy(incoming = change(it.incoming)) else it.copy(outgoing = change(it.outgoing)) }
}
