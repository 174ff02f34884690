package ru.cyrorio.app.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.chat_deleted_message
import cyrorio.shared.generated.resources.chat_kind_attachment
import cyrorio.shared.generated.resources.chat_kind_sticker
import cyrorio.shared.generated.resources.chat_quote_someone
import cyrorio.shared.generated.resources.chat_quote_with
import cyrorio.shared.generated.resources.chat_to_quote
import cyrorio.shared.generated.resources.chat_you
import cyrorio.shared.generated.resources.events_deleted_user
import ru.cyrorio.app.core.designsystem.ChatIcons
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.feature.home.firstName

/** Opacity of the quote excerpt text — ink when theirs, onAccent when mine. */
private const val QUOTE_ALPHA = 0.85f

/** Opacity of the tinted backdrop behind a quote's kind icon. */
private const val QUOTE_ICON_BG = 0.22f

/** Side of a quote's little media / file-glyph thumb. */
private val QUOTE_THUMB = 36.dp

/** The name shown above a quote: a deleted-user label, "you" for the own messages, a
 * generic "someone" when no name is known, otherwise the author's first name. The
 * author id and name fall back to [original]'s author when the preview lacks them. */
@Composable
private fun quoteAuthor(quote: ReplyPreview, original: Message?, myId: String?): String {
    val authorId = quote.authorId ?: original?.author?.id
    // The empty-string fallback lets the blank check below pick the generic "someone" label.
    val name = quote.authorName.ifBlank { original?.author?.shownName ?: "" }
    return when {
        // A deleted author takes precedence, even over the own-message label.
        quote.authorDeleted -> stringResource(Res.string.events_deleted_user)
        // The null check matters: when both authorId and myId are null, a bare equality would
        // label an unknown author as "you".
        authorId != null && authorId == myId -> stringResource(Res.string.chat_you)
        name.isBlank() -> stringResource(Res.string.chat_quote_someone)
        else -> firstName(name)
    }
}

/** The reply quote block: the author's name over a short excerpt, with a leading accent
 * bar and, for a resolved target, a small thumb of its first attachment. Tapping the
 * quote calls [onClick]. [original] is the quoted message when it is loaded, `null`
 * otherwise — the preview then renders on its own. */
@Composable
fun Quote(
    quote: ReplyPreview,
    original: Message?,
    mine: Boolean,
    myId: String?,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    val colors = CyrorioTheme.colors
    // On own messages both text and bar use onAccent. Otherwise the text is ink and the bar is
    // accent.
    val on = if (mine) colors.onAccent else colors.ink
    val strip = if (mine) colors.onAccent else colors.accent
    val author = quoteAuthor(quote, original, myId)
    Row(
        modifier =
            modifier
                .clickable(
                    onClickLabel = stringResource(Res.string.chat_to_quote),
                    role = Role.Button,
                    onClick = onClick,
                )
                .drawBehind {
                    // A 3-dp leading accent bar over the full height; centring the line on
                    // 1.5.dp keeps the stroke within [0, 3.dp].
                    drawLine(
                        color = strip,
                        start = Offset(1.5.dp.toPx(), 0f),
                        end = Offset(1.5.dp.toPx(), size.height),
                        strokeWidth = 3.dp.toPx(),
                    )
                }
                .padding(start = CyrorioTheme.spacing.s3, top = 2.dp, bottom = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The thumb is shown only for a resolved, undeleted target.
        if (original != null && !quote.deleted) QuoteThumb(original, mine)
        // The weight gives the text the remaining width, so long text ellipsizes instead of
        // pushing the thumb out.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // A deleted quote drops the author line. Its excerpt is set SemiBold instead.
            if (!quote.deleted) {
                Text(
                    author,
                    fontSize = 14.sp,
                    lineHeight = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = if (mine) colors.onAccent else colors.accentInk,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            Text(
                quoteText(quote, original),
                fontSize = 15.sp,
                lineHeight = 19.sp,
                fontWeight = if (quote.deleted) FontWeight.SemiBold else null,
                color = on.copy(alpha = QUOTE_ALPHA),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/** The quote's excerpt. Without a loaded target the preview renders on its own: its
 * body, or — when that is blank — a sticker, attachment-kind or generic attachment label. */
@Composable
private fun quoteText(quote: ReplyPreview, original: Message?): String =
    when {
        // A deleted target reads as deleted even when the original is loaded.
        quote.deleted -> stringResource(Res.string.chat_deleted_message)
        // A loaded original overrides the preview's own body, sticker and kind fields.
        original != null -> quoteLine(original)
        quote.body.isNotBlank() -> quote.body
        quote.sticker != null -> stringResource(Res.string.chat_kind_sticker)
        quote.attachmentKind != null -> stringResource(kindLabel(quote.attachmentKind))
        else -> stringResource(Res.string.chat_kind_attachment)
    }

/** Renders a [Message] as a one-line quote excerpt. A deleted or attachment-less message
 * reads as its preview body. For an attachment message the body-less preview is joined
 * with its caption (newlines flattened to spaces) or, for voice / audio / round video,
 * preferably its duration; a file quotes its filename instead. */
@Composable
fun quoteLine(message: Message): String {
    val first = message.attachments.firstOrNull()
    return when {
        message.deleted || first == null -> previewBody(message)
        else -> {
            // Clearing the body keeps the caption out of base, so the caption appears at most
            // once, as the extra joined through chat_quote_with.
            val base = previewBody(message.copy(body = ""))
            // Newlines become spaces so the caption reads as one line. A blank caption becomes
            // null, so no empty "with" part is joined.
            val extra = quoteExtra(first, message.body.replace('\n', ' ').ifBlank { null })
            when {
                // A file quotes its filename even when it has a caption or duration. Without a
                // filename it falls back to base and drops the extra.
                first.kind == AttachmentKind.File -> first.fileName ?: base
                extra != null -> stringResource(Res.string.chat_quote_with, base, extra)
                else -> base
            }
        }
    }
}

/** The detail appended to an attachment quote: the duration for voice / audio / round
 * video (falling back to [caption]), the caption for any other kind (falling back to the
 * duration). */
private fun quoteExtra(first: Attachment, caption: String?): String? {
    val duration = first.durationMs?.let { durationText(it) }
    // For voice, audio and round video the duration says more than a caption, so it is preferred.
    // Other kinds prefer the caption.
    return when (first.kind) {
        AttachmentKind.Voice,
        AttachmentKind.Audio,
        AttachmentKind.VideoNote,
        -> duration ?: caption
        else -> caption ?: duration
    }
}

/** Renders [message]'s first attachment as the quote's small thumb: round video, image
 * and video show their preview frame (an image falls back to its url), a file shows the
 * shared [FileTile] glyph, and any other kind a tinted location or mic icon. Nothing is
 * drawn for a message without attachments. */
@Composable
fun QuoteThumb(message: Message, mine: Boolean) {
    // A message without attachments draws no thumb at all.
    val attach = message.attachments.firstOrNull() ?: return
    val colors = CyrorioTheme.colors
    val tint = if (mine) colors.onAccent else colors.inkMuted
    // The circle applies only to round video. The icon box below therefore always gets the small
    // rounded shape.
    val shape = if (attach.kind == AttachmentKind.VideoNote) CircleShape else CyrorioTheme.shapes.sm
    when (attach.kind) {
        AttachmentKind.VideoNote,
        AttachmentKind.Image,
        AttachmentKind.Video,
        ->
            AsyncImage(
                model = attach.previewUrl ?: attach.url.takeIf { attach.kind == AttachmentKind.Image },
                contentDescription = null,
                modifier = Modifier.size(QUOTE_THUMB).clip(shape).background(colors.bgFill),
                contentScale = ContentScale.Crop,
            )
        AttachmentKind.File -> FileTile(attach.fileName, mine, size = QUOTE_THUMB)

        else ->
            Box(
                Modifier.size(QUOTE_THUMB).clip(shape).background(tint.copy(alpha = QUOTE_ICON_BG)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    when (attach.kind) {
                        // Every kind reaching this branch except Location, such as voice or audio,
                        // shows the mic icon.
                        AttachmentKind.Location -> ChatIcons.location
                        else -> ChatIcons.mic
                    },
                    null,
                    Modifier.size(CyrorioTheme.sizes.iconMd),
                    tint,
                )
            }
    }
}
