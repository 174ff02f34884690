/*
 * Leaves or deletes the event through the repository; on success it publishes a Left change and
 * then sends the Left effect, and on failure it replaces the toast with an error built from the
 * failure.
 */
package ru.cyrorio.app.feature.event

import kotlinx.coroutines.flow.update
import ru.cyrorio.app.core.designsystem.toUiText
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.feature.events.EventChange

/**
 * Runs a deliberate leave / delete.
 *
 * @param delete True to delete, false to leave.
 */
internal suspend fun leaveEvent(
    model: EventViewModel,
    delete: Boolean,
) {
    val result = if (delete) model.repository.delete(model.id) else model.repository.leave(model.id)
    when (result) {
        is ApiResult.Success -> {
            model.changes.publish(EventChange.Left(model.id))
            model.effectChannel.send(EventEffect.Left)
        }
        is ApiResult.Failure -> {
            // When this text is null, the toast is cleared rather than kept.
            val message = result.error.toUiText()
            model.mutableState.update { current ->
                current.copy(toast = message?.let { EventToast.Error(it) })
            }
        }
    }
}
