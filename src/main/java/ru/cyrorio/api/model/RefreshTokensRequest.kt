/*
 * Serializable wrapper for one string, mapped to the JSON key refresh_token.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RefreshTokensRequest(
    @SerialName("refresh_token") val refreshToken: String,
)
