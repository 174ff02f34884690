/*
 * Serializable device registration payload whose token and app version use the snake_case keys
 * push_token and app_version.
 */
package ru.cyrorio.app.core.push

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class RegisterDevice(
    @SerialName("push_token") val pushToken: String,
    val platform: String,
    @SerialName("app_version") val appVersion: String,
)
