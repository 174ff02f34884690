/*
 * Models the JSON reply to creating an attachment, mapping snake_case keys onto an id, an expiry
 * and optional upload URLs with their headers.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only attachmentId and expiresIn must be present; the four upload keys decode to null when
 * absent.
 */
@Serializable
data class CreateAttachmentResponse(
    @SerialName("attachment_id")
    val attachmentId: String,
    @SerialName("expires_in")
    val expiresIn: Long,
    @SerialName("upload_url")
    val uploadUrl: String? = null,
    @SerialName("upload_headers")
    val uploadHeaders: Map<String, String>? = null,
    @SerialName("preview_upload_url")
    val previewUploadUrl: String? = null,
    @SerialName("preview_upload_headers")
    val previewUploadHeaders: Map<String, String>? = null,
)
