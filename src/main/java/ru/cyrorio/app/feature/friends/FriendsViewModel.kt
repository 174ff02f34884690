/*
 * FriendsViewModel keeps the friends screen in one FriendsState flow, filled by a Paginator over
 * SocialRepository.friends and by the incoming and outgoing request lists. onAction starts
 * refresh, loadMore or remove in viewModelScope. Page loads and a successful removal go through
 * apply, which copies the paginator's pages into state. Removal is optimistic: the row leaves the
 * list at once and returns to its old index if the call fails.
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
import ru.cyrorio.app.core.network.Paginator
import ru.cyrorio.app.core.util.restored

/**
 * Друзья из [SocialRepository], постранично через [Paginator][ru.cyrorio.app.core.network.Paginator].
 * `refresh` загружает первую страницу заново, `loadNext` — следующую.
 */
class FriendsViewModel(private val social: SocialRepository) : ViewModel() {

    /**
     * Paginator holds the pages; apply reads paginator.pages.value after each refresh or loadNext.
     */
    private val paginator = Paginator(keyOf = { it.person.id }, load = { cursor -> social.friends(cursor) })

    private val mutableState = MutableStateFlow(FriendsState())
    val state: StateFlow<FriendsState> = mutableState.asStateFlow()

    fun onAction(action: FriendsAction) {
        when (action) {
            FriendsAction.Refresh -> refresh()
            FriendsAction.LoadMore -> loadMore()
            is FriendsAction.Remove -> remove(action.person)
            FriendsAction.ToastShown -> mutableState.update { it.copy(toast = null) }
        }
    }

    /** Пока показать нечего — сначала кэш ([SocialRepository.cachedFriends]), затем свежие данные и заявки. */
    private fun refresh() {
        viewModelScope.launch {
            // Кэш подставляем только пока ещё нечего показать.
            if (!state.value.loaded && state.value.friends.isEmpty()) {
                val cached = social.cachedFriends()
                // endReached is set so cached rows act as a finished list; apply later replaces it
                // with the paginator's value.
                if (cached.isNotEmpty()) mutableState.update { it.copy(friends = cached, endReached = true) }
            }
            apply(paginator.refresh())
            (social.requests(incoming = true) as? ApiResult.Success)?.value
                ?.let { p -> mutableState.update { it.copy(incoming = p.items.map { r -> r.person }) } }
            (social.allRequests(false) as? ApiResult.Success)?.value
                ?.let { p -> mutableState.update { it.copy(outgoing = p.map { r -> r.person }) } }
        }
    }

    private fun loadMore() {
        viewModelScope.launch { apply(paginator.loadNext()) }
    }

    private fun apply(result: ApiResult<Unit>) {
        val pages = paginator.pages.value
        // Example: the request fails, the paginator has no items and state shows 3 cached friends,
        // so offline is true and those 3 stay.
        val offline = result is ApiResult.Failure && pages.items.isEmpty() && state.value.friends.isNotEmpty()
        mutableState.update {
            it.copy(
                friends = if (offline) it.friends else pages.items,
                loaded = it.loaded || result is ApiResult.Success,
                endReached = offline || pages.endReached,
                problem = (result as? ApiResult.Failure)?.error?.problem(),
            )
        }
    }

    /** Убираем из списка локально сразу, при сбое — возвращаем на место. */
    private fun remove(person: PersonItem) {
        // An unknown id gives index -1, so getOrNull returns null and nothing changes.
        val index = state.value.friends.indexOfFirst { it.person.id == person.id }
        val prev = state.value.friends.getOrNull(index) ?: return
        mutableState.update { s -> s.copy(friends = s.friends.filterNot { it.person.id == person.id }) }
        viewModelScope.launch {
            when (val result = social.removeFriend(person.id)) {
                is ApiResult.Failure -> mutableState.update { s ->
                    s.copy(
                        friends = s.friends.restored(prev, index) { it.person.id == person.id },
                        toast = result.error.toUiText(),
                    )
                }
                else -> apply(paginator.refresh())
            }
        }
    }
}
