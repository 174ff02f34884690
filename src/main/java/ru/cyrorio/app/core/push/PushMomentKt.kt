@file:JvmName("PushMomentKt")

package ru.cyrorio.app.core.push

import ru.cyrorio.app.core.network.ApiResult

/** Tick [PushMoment] on a successful result and hand the result through unchanged. */
fun <T> ApiResult<T>.pushMomentOnSuccess(): ApiResult<T> = also { if (it is ApiResult.Success) PushMoment.now() }
