package ru.cyrorio.api.model

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The body of every API error: its code, text and the details some codes carry. */
@Serializable
data class ErrorError(
    val code: ErrorCode,
    val message: String,
    val field: String? = null,
    @SerialName("retry_after") val retryAfter: Int? = null,
    @SerialName("attempts_left") val attemptsLeft: Int? = null,
    @SerialName("banned_until") val bannedUntil: Instant? = null,
)
