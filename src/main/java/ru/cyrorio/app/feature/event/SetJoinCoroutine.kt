/*
 * Sends a join request or its cancellation and settles the outcome. Success publishes JoinChanged,
 * and an already existing request counts as success. Membership or a missing request triggers a
 * full reload, while any other error restores the previous join state with an error toast.
 */
package ru.cyrorio.app.feature.event

import kotlinx.coroutines.flow.update
import ru.cyrorio.api.model.ErrorCode
import ru.cyrorio.app.core.designsystem.toUiText
import ru.cyrorio.app.core.network.ApiError
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.IdempotencyKey
import ru.cyrorio.app.feature.events.EventChange
import ru.cyrorio.app.feature.events.JoinRequest

internal suspend fun EventViewModel.setJoinCoroutine(next: JoinRequest?, previous: JoinRequest?) {
    // A non-null next sends a request with a fresh idempotency key; null cancels instead.
    val result: ApiResult<*> = next?.let {
        events.requestJoin(id, IdempotencyKey.generate())
    } ?: events.cancelJoin(id)
    // A success publishes the change and returns at once.
    val error = (result as? ApiResult.Failure)?.error ?: return run {
        changes.publish(EventChange.JoinChanged(id, next))
    }
    when ((error as? ApiError.Server)?.code) {
        ErrorCode.join_request_exists -> changes.publish(EventChange.JoinChanged(id, next))
        ErrorCode.already_member,
        ErrorCode.join_request_not_found,
        -> refresh(EventAction.Retry)
        else -> {
            updateJoin(previous)
            mutableState.update { it.copy(toast = error.toUiText()?.let(EventToast::Error)) }
        }
    }
}
