/*
 * Helpers for a round note bubble: pick its poster image, draw an upload ring while the message is
 * sending, draw a download spinner or a retry badge, and decide whether a play control should
 * show. notePoster prefers the first locally taken photo of an upload over the attachment preview.
 * noteShowsPlay returns false whenever an upload is present or the note is broken.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.chat_media_retry

import ru.cyrorio.app.core.designsystem.ChatIcons
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioTheme

/* Постер заметки: первое снятое фото загрузки, иначе превью вложения. */
fun notePoster(upload: PhotoUpload?, attachment: Attachment?): Any? {
    // firstOrNull covers an upload with no photos, which then falls through to the attachment
    // preview.
    val picked = upload?.photos?.firstOrNull()
    if (picked != null) return picked
    if (attachment != null) return attachment.previewUrl
    return null
}

@Composable
fun NoteUpload(upload: PhotoUpload?, message: Message, ctx: BubbleContext) {
    // Draws nothing once the message leaves Sending, so a sent or failed note loses its ring.
    if (upload == null || message.status != SendStatus.Sending) return
    // Keyed on ctx and message, the same discard lambda survives recomposition until either of
    // them changes.
    val discard = remember(ctx, message) {
        {
            ctx.actions.pending.onDiscard(message.clientMsgId.orEmpty())
            // Makes the lambda return Unit whatever onDiscard returns.
            Unit
        }
    }
    UploadRing(progress = upload.progress, onCancel = discard)
}

/** Lifecycle кружка (скачивание) / «не удалось» + ретрай. */
@Composable
fun NoteLoad(load: MediaState?, broken: Boolean) {
    // Loading takes priority. Retry shows when the load failed or the note is broken, even when
    // load is null.
    if (load?.loading == true) {
        Box(Modifier.size(52.dp), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(Modifier.size(52.dp), strokeWidth = 3.dp, color = Color.White)
            Icon(
                ChatIcons.close,
                contentDescription = null,
                modifier = Modifier.size(CyrorioTheme.sizes.iconMd),
                tint = Color.White,
            )
        }
    } else if (load?.failed == true || broken) {
        Box(
            Modifier
                .size(44.dp)
                .clip(CircleShape)
                .background(CyrorioTheme.colors.dangerInk),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                ChatIcons.retry,
                contentDescription = stringResource(Res.string.chat_media_retry),
                modifier = Modifier.size(CyrorioTheme.sizes.iconLg),
                tint = Color.White,
            )
        }
    }
}

/**
 * For example, upload null, load null and broken false give true, while any non-null upload gives
 * false.
 */
fun noteShowsPlay(upload: PhotoUpload?, load: MediaState?, broken: Boolean): Boolean =
    upload == null && (load == null || load.idle) && !broken
