/*
 * Drives the blocked-people screen. A paginator fetches pages from social.blocked by token and
 * keys people by id. After each refresh or next-page load, apply copies the paginator's pages into
 * the one state flow the UI observes. Unblocking removes the person at once; on success it
 * refreshes the paginator and sets unblockedShown, and on failure it puts the person back and sets
 * a toast. The UI calls toastShown after showing either event to clear both.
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
import ru.cyrorio.app.core.network.Paginator
import ru.cyrorio.app.core.util.restored
import ru.cyrorio.app.feature.friends.PersonItem
import ru.cyrorio.app.feature.friends.SocialRepository
import ru.cyrorio.app.feature.friends.problem

/** ViewModel экрана «Заблокированные»: постраничный список и разблокировка. */
class BlockedUsersViewModel(private val social: SocialRepository) : ViewModel() {

    private val paginator = Paginator<PersonItem, String>({ it.id }) { token -> social.blocked(token) }
    private val mutableState = MutableStateFlow(BlockedState())
    val state: StateFlow<BlockedState> = mutableState.asStateFlow()

    init {
        load()
    }

    fun load() {
        viewModelScope.launch { apply(paginator.refresh()) }
    }

    fun more() {
        viewModelScope.launch { apply(paginator.loadNext()) }
    }

    /**
     * Once any load succeeds, loaded stays true, so a later failed page keeps the list shown. Any
     * result that is not a Failure sets problem to null.
     */
    private fun apply(result: ApiResult<Unit>) {
        val p = paginator.pages.value
        mutableState.update {
            it.copy(
                people = p.items,
                endReached = p.endReached,
                loaded = it.loaded || result is ApiResult.Success,
                problem = (result as? ApiResult.Failure)?.error?.problem(),
            )
        }
    }

    /** Разблокировка: сразу убирает из списка; при ошибке — откат и сообщение. */
    fun unblock(person: PersonItem) {
        // The index is read before removal so that a failed unblock can restore the person near
        // their old place.
        val index = state.value.people.indexOf(person)
        mutableState.update { it.copy(people = it.people - person) }
        viewModelScope.launch {
            when (val result = social.unblock(person.id)) {
                is ApiResult.Success -> {
                    paginator.refresh() // выровнять курсор со списком
                    mutableState.update { it.copy(unblockedShown = true) }
                }
                is ApiResult.Failure -> mutableState.update {
                    it.copy(people = it.people.restored(person, index) { c -> c.id == person.id }, toast = result.error.toUiText())
                }
            }
        }
    }

    fun toastShown() {
        mutableState.update { it.copy(unblockedShown = false, toast = null) }
    }
}
