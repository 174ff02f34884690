package ru.cyrorio.app.feature.chat

/** Вложение сообщения. */
data class Attachment(
    val id: String,
    val kind: AttachmentKind,
    val url: String?,
    val previewUrl: String?,
    val width: Int?,
    val height: Int?,
    val durationMs: Int?,
    val fileName: String?,
    val sizeBytes: Long?,
    val lat: Double?,
    val lon: Double?,
    val placeName: String?,
    val waveform: List<Int> = emptyList(),
    val played: Boolean = true,
)
