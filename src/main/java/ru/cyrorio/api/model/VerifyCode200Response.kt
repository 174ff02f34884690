package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Successful verification
 *
 * @param accessToken Access token
 * @param refreshToken Refresh token
 * @param expiresIn Access token lifetime
 * @param needsUsername `true` if user has no username yet
 */
@Serializable
data class VerifyCode200Response (

    @SerialName(value = "access_token")
    val accessToken: kotlin.String,

    @SerialName(value = "refresh_token")
    val refreshToken: kotlin.String,

    @SerialName(value = "expires_in")
    val expiresIn: kotlin.Int,

    @SerialName(value = "needs_username")
    val needsUsername: kotlin.Boolean

)
