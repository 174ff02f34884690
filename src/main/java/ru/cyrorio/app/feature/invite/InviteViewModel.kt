/*
 * Drives an invite screen: on creation it loads the invite preview into a state flow, then handles
 * join and retry actions from the UI. load moves the state through Loading to Ready, Invalid or
 * Failed, and join works only from a joinable Ready state, marking it as joining while the request
 * runs. A successful join publishes an event change for other screens and bumps the member count
 * locally, and with autoJoin set, load starts a join as soon as a joinable preview arrives.
 */
package ru.cyrorio.app.feature.invite

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.cyrorio.api.model.ErrorCode
import ru.cyrorio.app.core.designsystem.toUiText
import ru.cyrorio.app.core.network.ApiError
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.feature.events.EventChange
import ru.cyrorio.app.feature.events.EventChanges

class InviteViewModel(
    private val repository: InviteRepository,
    private val token: String,
    private val signedIn: Boolean,
    private val autoJoin: Boolean = false,
    private val changes: EventChanges = EventChanges(),
) : ViewModel() {
    /**
     * Starts as Loading and is written only by load and join; the UI observes the read-only view
     * below.
     */
    private val mutableState = MutableStateFlow<InviteState>(InviteState.Loading)
    val state: StateFlow<InviteState> = mutableState.asStateFlow()

    init {
        load()
    }

    fun onAction(action: InviteAction) {
        when (action) {
            InviteAction.Join -> join()
            InviteAction.Retry -> load()
        }
    }

    private fun load() {
        mutableState.value = InviteState.Loading
        viewModelScope.launch {
            mutableState.value = when (val result = repository.preview(token, signedIn)) {
                is ApiResult.Success -> InviteState.Ready(result.value)
                is ApiResult.Failure -> result.error.failureState()
            }
            // Auto-join: once the preview has loaded and the invite is still joinable,
            // join right away.
            val ready = state.value as? InviteState.Ready
            // join still checks signedIn itself, so auto-join does nothing for a signed-out user.
            if (autoJoin && ready?.preview?.canJoin == true) join()
        }
    }

    private fun join() {
        val ready = state.value as? InviteState.Ready ?: return
        // Skipping while joining stops repeated taps from sending duplicate requests; canJoin is
        // false once the event is cancelled or the user is already a member.
        if (!signedIn || ready.joining || !ready.preview.canJoin) return
        // Clearing the banner hides the error from an earlier failed attempt while the new request
        // runs.
        mutableState.value = ready.copy(joining = true, banner = null)
        viewModelScope.launch {
            val result = repository.join(token)
            // A successful join changes the event, so publish the change for other screens.
            if (result is ApiResult.Success) {
                changes.publish(EventChange.Saved(ready.preview.eventId))
            }
            // Reads the latest state rather than the captured one, since a retry may have moved
            // the screen off Ready meanwhile; any non-Ready state is left untouched.
            mutableState.update { current ->
                val currentReady = current as? InviteState.Ready ?: return@update current
                when (result) {
                    is ApiResult.Success -> currentReady.copy(
                        preview = currentReady.preview.copy(
                            alreadyMember = true,
                            participantCount = currentReady.preview.participantCount + 1,
                        ),
                        joining = false,
                    )
                    is ApiResult.Failure -> currentReady.joinFailed(result.error)
                }
            }
        }
    }

    /**
     * Maps server codes to screen state: already_member and event_cancelled set flags that turn
     * canJoin false, invite_not_found drops to Invalid, and anything else keeps Ready with an
     * error banner.
     */
    private fun InviteState.Ready.joinFailed(error: ApiError): InviteState =
        when ((error as? ApiError.Server)?.code) {
            ErrorCode.already_member -> copy(
                preview = preview.copy(alreadyMember = true),
                joining = false,
            )
            ErrorCode.event_cancelled -> copy(
                preview = preview.copy(cancelled = true),
                joining = false,
            )
            ErrorCode.invite_not_found -> InviteState.Invalid
            else -> copy(joining = false, banner = error.toUiText())
        }

    /**
     * If the error yields no UI text, the state falls back to Loading.
     */
    private fun ApiError.failureState(): InviteState = when {
        (this as? ApiError.Server)?.code == ErrorCode.invite_not_found -> InviteState.Invalid
        else -> toUiText()?.let { InviteState.Failed(it) } ?: InviteState.Loading
    }
}
