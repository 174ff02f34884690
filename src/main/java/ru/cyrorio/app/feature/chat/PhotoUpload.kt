/*
 * Holds one photo upload's state: image bytes, progress, optional outgoing payloads and size.
 */
package ru.cyrorio.app.feature.chat

public data class PhotoUpload(
    val photos: List<ByteArray>,
    val progress: Float,
    val media: OutgoingMedia? = null,
    val outgoing: OutgoingAttachment? = null,
    val preparing: Boolean = false,
    val totalBytes: Long? = null,
)
