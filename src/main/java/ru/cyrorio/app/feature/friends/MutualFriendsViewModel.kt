/*
 * Fetches one username's mutual friends from the social repository into a state flow that the
 * screen observes. Loading starts on creation and reruns on each call to load. Success replaces
 * the whole state and drops any problem, while failure only sets problem.
 */
package ru.cyrorio.app.feature.friends

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.cyrorio.app.core.network.ApiResult

class MutualFriendsViewModel(
    private val username: String,
    private val social: SocialRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(MutualFriendsState())
    val state: StateFlow<MutualFriendsState> = _state.asStateFlow()

    init { load() }

    /**
     * Requests are not cancelled when a new one starts, so whichever finishes last sets the state.
     */
    fun load() {
        viewModelScope.launch {
            when (val r = social.mutualFriends(username)) {
                is ApiResult.Success ->
                    _state.update { MutualFriendsState(people = r.value, loaded = true) }
                is ApiResult.Failure -> _state.update { it.copy(problem = r.error.problem()) }
            }
        }
    }
}
