package ru.cyrorio.app.core.navigation

import kotlinx.serialization.Serializable

/**
 * Маршрут экрана блокировки аккаунта: [untilEpochSeconds] — окончание бана
 * в секундах эпохи или null, если срок не указан.
 */
@Serializable
public data class BlockedRoute(
    public val untilEpochSeconds: Long?,
)
