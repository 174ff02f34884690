/*
 * Sends an event only for a Success result and returns the same result for further chaining.
 */
@file:JvmName("TrackKt")

package ru.cyrorio.app.core.analytics

import ru.cyrorio.app.core.network.ApiResult

/** Отправляет событие только при успехе. */
fun <T> ApiResult<T>.trackOnSuccess(name: String, vararg params: Pair<String, Any?>): ApiResult<T> {
    if (this is ApiResult.Success) Track.event(name, *params)
    return this
}
