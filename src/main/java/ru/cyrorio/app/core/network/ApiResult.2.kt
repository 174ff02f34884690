package ru.cyrorio.app.core.network

/** Преобразует успешное значение, пробрасывая ошибку как есть. */
fun <T, R> ApiResult<T>.map(transform: (T) -> R): ApiResult<R> =
    when (this) {
        is ApiResult.Success -> ApiResult.Success(transform(value))
        is ApiResult.Failure -> this
    }
