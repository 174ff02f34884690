package ru.cyrorio.api.model

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Body of POST /v1/events/{id}/invites; every field is optional. */
@Serializable
data class CreateInviteRequest(
    val label: String? = null,
    @SerialName("max_uses") val maxUses: Int? = null,
    @SerialName("expires_at") val expiresAt: Instant? = null,
)
