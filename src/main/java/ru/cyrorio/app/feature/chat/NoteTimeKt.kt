/*
 * Builds the NoteTime for an audio note: duration comes from the attachment, else the upload's
 * file; elapsed scales it by played.
 */
@file:JvmName("NoteTimeKt")

package ru.cyrorio.app.feature.chat

private fun noteDuration(upload: PhotoUpload?, attachment: Attachment?): Int? =
    attachment?.durationMs ?: upload?.media?.file?.durationMs

fun noteTime(upload: PhotoUpload?, attachment: Attachment?, played: Float?): NoteTime {
    val d = noteDuration(upload, attachment)
    return NoteTime(d, played?.let { p -> d?.let { (it * p).toInt() } })
}
