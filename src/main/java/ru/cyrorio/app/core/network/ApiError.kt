package ru.cyrorio.app.core.network

import kotlin.time.Instant
import ru.cyrorio.api.model.ErrorCode

/**
 * Предметная ошибка вызова API.
 */
sealed interface ApiError {
    /** Сервер вернул ошибку в теле ответа. */
    data class Server(
        val code: ErrorCode,
        val message: String,
        val field: String?,
        val retryAfterSeconds: Int? = null,
        val attemptsLeft: Int? = null,
        val bannedUntil: Instant? = null,
    ) : ApiError

    /** Ошибка транспорта. */
    data object Network : ApiError

    /** Сессия истекла. */
    data object SessionExpired : ApiError

    /** Ответ с неожиданным статусом или телом. */
    data class Unexpected(val status: Int) : ApiError
}
