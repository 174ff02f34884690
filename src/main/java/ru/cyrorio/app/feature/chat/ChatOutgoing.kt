/*
 * Renders an attachment that is still pending, choosing the layout from the template's kind.
 * Upload state is looked up in ctx.uploads by the message's clientMsgId, and the status check
 * gates every progress element. A video shows a status badge and a cancelling UploadRing overlay.
 * A file shows a sent-of-total line from the template's size plus an UploadBar. Any other kind is
 * drawn as a LocationCard with no progress.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.chat_upload_of
import cyrorio.shared.generated.resources.chat_upload_percent
import cyrorio.shared.generated.resources.chat_video_compressing
import ru.cyrorio.app.core.designsystem.CyrorioTheme

private const val PERCENT = 100
private const val TRACK_ALPHA = 0.3f

/**
 * A pending attachment: its kind-shaped template, with an upload ring over the
 * video thumb or a linear upload bar under the file card while sending.
 */
@Composable
internal fun OutgoingCard(
    outgoing: OutgoingAttachment,
    progress: Float,
    message: Message,
    mine: Boolean,
    ctx: BubbleContext,
) {
    val onCancel = { ctx.actions.pending.onDiscard(message.clientMsgId.orEmpty()) }
    val sending = message.status == SendStatus.Sending
    val template = outgoing.template
    // Null when nothing is tracked for this id, which also leaves total null.
    val upload = ctx.uploads[message.clientMsgId]
    val total = upload?.totalBytes
    when (template.kind) {
        AttachmentKind.Video -> {
            // Checked in order: not sending gives no badge, and preparing wins over the
            // percentage. For example, progress 0.259 with total 8,000,000 formats 25 percent
            // (toInt truncates), then megabytes(2,072,000) and megabytes(8,000,000).
            val caption = when {
                !sending -> null
                upload?.preparing == true -> stringResource(Res.string.chat_video_compressing)
                total != null -> stringResource(
                    Res.string.chat_upload_percent,
                    (progress * PERCENT).toInt(),
                    megabytes((progress * total).toLong()),
                    megabytes(total),
                )
                else -> ""
            }
            Box {
                VideoCard(
                    attachment = template,
                    badge = caption,
                    onOpen = {},
                    thumb = outgoing.thumb,
                )
                if (sending) {
                    // The overlay fills the card's bounds, minus 3dp on each side, and is clipped
                    // to the theme's md shape, so the ring and its cancel action cover only the
                    // video.
                    Box(
                        Modifier
                            .matchParentSize()
                            .padding(3.dp)
                            .clip(CyrorioTheme.shapes.md),
                    ) {
                        UploadRing(progress = progress, onCancel = onCancel)
                    }
                }
            }
        }
        AttachmentKind.File -> {
            val size = template.sizeBytes
            // Uses the template's sizeBytes rather than the upload's totalBytes. No meta line is
            // shown when not sending or when the size is null.
            val info = when {
                sending && size != null -> stringResource(
                    Res.string.chat_upload_of,
                    megabytes((progress * size).toLong()),
                    megabytes(size),
                )
                else -> null
            }
            FileCard(
                attachment = template,
                mine = mine,
                meta = info,
            )
            if (sending) UploadBar(progress = progress, mine = mine)
        }
        else -> LocationCard(attachment = template, mine = mine)
    }
}

@Composable
private fun UploadBar(progress: Float, mine: Boolean) {
    val colors = CyrorioTheme.colors
    LinearProgressIndicator(
        progress = { progress.coerceIn(0f, 1f) },
        modifier = Modifier
            .width(INFO_WIDTH)
            .padding(
                start = CyrorioTheme.spacing.s3,
                top = CyrorioTheme.spacing.s2,
                end = CyrorioTheme.spacing.s3,
            ),
        color = if (mine) colors.onAccent else colors.accent,
        trackColor = (if (mine) colors.onAccent else colors.accent).copy(alpha = TRACK_ALPHA),
    )
}
