package ru.cyrorio.app.feature.event

import kotlinx.coroutines.flow.update
import ru.cyrorio.app.core.network.ApiResult

/**
 * Computes the clash for [result] and stores it.
 *
 * @param result The successful detail that drives the check.
 */
internal suspend fun loadClash(
    model: EventViewModel,
    result: ApiResult.Success<EventDetail>,
) {
    val clash = model.myDays.clashFor(result.value, model.id)
    // Only the clash is replaced, so a forecast written concurrently is kept.
    model.mutableState.update { current -> current.copy(clash = clash) }
}
