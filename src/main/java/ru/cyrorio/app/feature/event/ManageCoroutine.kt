package ru.cyrorio.app.feature.event

import kotlinx.coroutines.flow.update
import ru.cyrorio.app.core.designsystem.toUiText
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.feature.events.EventChange

/**
 * Applies an organizer [action] and broadcasts a refresh on success.
 *
 * On success a saved change is published; a failure shows an error toast only.
 */
internal suspend fun manageEvent(
    model: EventViewModel,
    action: EventAction,
) {
    // Any action other than Transfer or Remove is treated as cancel, which carries no success
    // toast.
    val (result, successToast) =
        when (action) {
            is EventAction.Transfer ->
                model.organizer.transferOwner(model.id, action.participant.id) to
                    EventToast.Transferred(action.participant.person.name)
            is EventAction.Remove ->
                model.organizer.removeParticipant(model.id, action.participant.id) to
                    EventToast.Removed(action.participant.person.name)
            else -> model.organizer.cancel(model.id) to null
        }
    when (result) {
        is ApiResult.Success -> {
            model.mutableState.update { current ->
                // Transfer and removal announce themselves; cancel keeps the current toast.
                current.copy(toast = successToast ?: current.toast)
            }
            // manageEvent publishes Saved for this same id, so the change collector reloads this
            // event.
            model.changes.publish(EventChange.Saved(model.id))
        }
        is ApiResult.Failure -> {
            // A failure never publishes a change, and a null message clears the toast.
            val message = result.error.toUiText()
            model.mutableState.update { current ->
                current.copy(toast = message?.let { EventToast.Error(it) })
            }
        }
    }
}
