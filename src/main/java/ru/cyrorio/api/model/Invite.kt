/*
 * Holds one invite as decoded from JSON with kotlinx.serialization, where SerialName maps
 * snake_case keys onto the camelCase properties.
 */
package ru.cyrorio.api.model

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * maxUses, expiresAt and revokedAt accept null, while the other fields need non-null values.
 */
@Serializable
data class Invite(
    val token: String,
    val url: String,
    val label: String,
    @SerialName("max_uses")
    val maxUses: Int?,
    @SerialName("used_count")
    val usedCount: Int,
    val active: Boolean,
    @SerialName("expires_at")
    val expiresAt: Instant?,
    @SerialName("revoked_at")
    val revokedAt: Instant?,
    @SerialName("created_at")
    val createdAt: Instant
)
