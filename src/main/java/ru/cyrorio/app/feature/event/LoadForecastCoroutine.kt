package ru.cyrorio.app.feature.event

import kotlinx.coroutines.flow.update
import ru.cyrorio.app.core.network.ApiResult

/**
 * Fetches the forecast for [result] and stores it.
 *
 * @param result The successful detail that drives the fetch.
 */
internal suspend fun loadForecast(
    model: EventViewModel,
    result: ApiResult.Success<EventDetail>,
) {
    val forecast = model.repository.forecastFor(result.value)
    // update replaces only the forecast and retries the copy if the state changed meanwhile.
    model.mutableState.update { current -> current.copy(weather = forecast) }
}
