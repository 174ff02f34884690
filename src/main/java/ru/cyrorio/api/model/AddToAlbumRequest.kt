/*
 * Request body listing the attachment IDs to add to an album.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AddToAlbumRequest(
  @SerialName("attachment_ids") val attachmentIds: List<String>,
)
