/*
 * Holds the JSON reply for preparing an avatar upload: the object key, plus the upload URL,
 * headers to send with it, and an expiry value.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PrepareAvatarResponse(
    @SerialName("object_key") val objectKey: String,
    @SerialName("upload_url") val uploadUrl: String,
    @SerialName("upload_headers") val uploadHeaders: Map<String, String>,
    @SerialName("expires_in") val expiresIn: Long,
)
