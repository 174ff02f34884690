package ru.cyrorio.app.core.network

/**
 * Результат операции API: успех либо типобезопасная ошибка [ApiError].
 */
sealed interface ApiResult<out T> {
    data class Success<out T>(val value: T) : ApiResult<T>
    /**
     * As ApiResult<Nothing>, a Failure fits any ApiResult<T> unchanged.
     */
    data class Failure(val error: ApiError) : ApiResult<Nothing>
}

/** Преобразует успешное значение, пробрасывая ошибку как есть. */
fun <T, R> ApiResult<T>.map(transform: (T) -> R): ApiResult<R> =
    when (this) {
        is ApiResult.Success -> ApiResult.Success(transform(value))
        is ApiResult.Failure -> this
    }
