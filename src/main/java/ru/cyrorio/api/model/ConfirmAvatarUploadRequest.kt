/*
 * Request body naming the uploaded avatar's object key, serialized as "object_key".
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ConfirmAvatarUploadRequest(
    @SerialName("object_key") val objectKey: String,
)
