/*
 * Request body naming the uploaded support screenshot's object key, serialized as "object_key".
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ConfirmSupportScreenshotRequest(
    @SerialName("object_key") val objectKey: String,
)
