/*
 * Models the JSON body that carries a single push token under the key push_token.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RegisterLiveActivityRequest(
    @SerialName("push_token") val pushToken: String,
)
