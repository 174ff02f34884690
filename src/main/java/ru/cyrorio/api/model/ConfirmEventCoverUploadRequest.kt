/*
 * Request body naming the uploaded event cover's object key, serialized as "object_key".
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ConfirmEventCoverUploadRequest(
    @SerialName("object_key") val objectKey: String,
)
