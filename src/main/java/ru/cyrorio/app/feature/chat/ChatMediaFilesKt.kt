@file:JvmName("ChatMediaFilesKt")

package ru.cyrorio.app.feature.chat

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The session's chat-media file store, provided so every media bubble reaches the same instance.
 * Null where none is provided.
 */
val LocalChatMedia: ProvidableCompositionLocal<ChatMediaFiles?> = staticCompositionLocalOf { null }

/**
 * The name an attachment is stored under: a sanitised filename when the sender recorded one,
 * otherwise a default chosen by kind. A client-supplied name is untrusted, so the path separators
 * are defanged: without that a name like `../../../leaked` would escape the per-id directory the
 * store keeps, and would even escape [ChatMediaFiles]'s root.
 */
internal fun fileName(attachment: Attachment): String = attachment.fileName
    ?.replace('/', '_')
    ?.replace('\\', '_')
    ?.takeIf { it.isNotBlank() && it != "." && it != ".." }
    ?: when (attachment.kind) {
        // Voice and Audio share one default name. Each id has its own directory, so equal defaults
        // never collide.
        AttachmentKind.Voice, AttachmentKind.Audio -> "voice.m4a"
        AttachmentKind.VideoNote -> "note.mp4"
        // Defaults depend only on kind, so an unnamed attachment's target follows from its id and
        // kind alone.
        AttachmentKind.Video -> "video.mp4"
        else -> "file"
    }
