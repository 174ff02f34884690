package ru.cyrorio.app.feature.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.feature.friends.problem

/**
 * Loads the six switches, applies each toggle optimistically, and on failure
 * reverts to the server-confirmed state and raises [NotificationsState.saveFailed].
 */
class NotificationsViewModel(private val profile: ProfileRepository) : ViewModel() {
    private val _state = MutableStateFlow(NotificationsState())
    val state = _state.asStateFlow()

    /** The last optimistic toggle, so retry re-applies it. */
    private var lastChange: (() -> Unit)? = null

    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            // On failure only the problem is set, so settings already shown stay in place.
            when (val r = profile.notifications()) {
                is ApiResult.Success -> _state.update { it.copy(settings = r.value, problem = null) }
                is ApiResult.Failure -> _state.update { it.copy(problem = r.error.problem()) }
            }
        }
    }

    /**
     * Does nothing until some toggle was attempted; reloading the settings goes through load
     * instead.
     */
    fun retry() {
        lastChange?.invoke()
    }

    fun saveFailedShown() = _state.update { it.copy(saveFailed = false) }

    fun set(switch: NotificationSwitch, on: Boolean) {
        // Toggles before settings have loaded are dropped; there is no base state to change or
        // revert to.
        val before = _state.value.settings ?: return
        // Stored before the request, so retry repeats this exact toggle even after a failure
        // reverted it.
        lastChange = { set(switch, on) }

        // Optimistic update.
        _state.update { it.copy(settings = before.with(switch, on), saveFailed = false) }
        viewModelScope.launch {
            val result = profile.setNotification(switch, on)
            if (result is ApiResult.Failure) {
                // Revert this switch to its confirmed state + raise the one-shot alert. Refetch
                // to discover the truth; fall back to the pre-toggle value if that fails too.
                // Other switches keep their current values, so toggles saved meanwhile stay.
                val confirmed = (profile.notifications() as? ApiResult.Success)?.value ?: before
                val confirmedOn = if (confirmed.with(switch, on) == confirmed) on else !on
                _state.update {
                    it.copy(settings = it.settings?.with(switch, confirmedOn) ?: confirmed, saveFailed = true)
                }
            }
        }
    }
}
