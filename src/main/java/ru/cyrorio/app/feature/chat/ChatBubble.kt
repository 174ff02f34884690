package ru.cyrorio.app.feature.chat

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.ranges.coerceAtMost
import kotlinx.datetime.TimeZone
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.chat_deleted_message
import cyrorio.shared.generated.resources.chat_show_all
import cyrorio.shared.generated.resources.chat_sticker_unknown
import cyrorio.shared.generated.resources.chat_unsupported
import ru.cyrorio.app.core.designsystem.Avatar
import ru.cyrorio.app.core.designsystem.AvatarData
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.feature.friends.LocalOpenPerson

/**
 * One message row of the timeline: the avatar lane for inbound messages, then the
 * bubble column with the author name, the bubble, reactions and a failed-send line.
 */
@Composable
fun BubbleRow(
    row: ChatRow.Bubble,
    ctx: BubbleContext,
) {
    val message = row.message
    // Both sides can be null, so the null check keeps a message with a null id from matching when
    // nothing is highlighted.
    val highlighted = ctx.highlighted != null && ctx.highlighted == message.id
    val bg by animateColorAsState(
        if (highlighted) {
            CyrorioTheme.colors.accent.copy(alpha = HIGHLIGHT)
        } else {
            androidx.compose.ui.graphics.Color.Transparent
        },
    )
    val dust = LocalChatDust.current
    // Alpha 0 hides the row but keeps its measured space, so neighbours do not shift while the
    // message is hidden. With no LocalChatDust provided, nothing is hidden.
    val shatter = dust?.hidden?.contains(message.key) == true
    Row(
        Modifier
            .fillMaxWidth()
            .alpha(if (shatter) 0f else 1f)
            .background(bg)
            .padding(horizontal = CyrorioTheme.spacing.s3)
            .padding(top = if (row.first) CyrorioTheme.spacing.s3 else 2.dp),
        horizontalArrangement = if (row.mine) Arrangement.End else Arrangement.Start,
        verticalAlignment = Alignment.Bottom,
    ) {
        if (!row.mine) AvatarColumn(row)
        BubbleColumn(row, ctx)
    }
}

/** Fixed-width avatar lane for inbound bubbles; the avatar shows on the last bubble of a run. */
@Composable
private fun AvatarColumn(bubble: ChatRow.Bubble) {
    val message = bubble.message
    Box(
        Modifier
            .width(AVATAR)
            // keep the avatar near the bubble's own row, not the reaction strip below
            .padding(bottom = if (message.reactions.isEmpty() || message.deleted) 0.dp else 31.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        val author = message.author
        // The Box keeps AVATAR width on every inbound bubble so a run stays aligned. Only the last
        // bubble of the run draws the avatar.
        if (bubble.last && author != null) {
            val open = LocalOpenPerson.current
            Avatar(
                AvatarData(author.shownName, author.avatarUrl, author.deleted),
                AVATAR,
                colorIndex(author.id),
                Modifier.then(
                    if (author.username != null && !author.deleted) {
                        Modifier.clickable(
                            role = Role.Button,
                            onClick = { open(author.username) },
                        )
                    } else {
                        Modifier
                    },
                ),
            )
        }
    }
    Spacer(Modifier.width(8.dp))
}

@Composable
private fun BubbleColumn(bubble: ChatRow.Bubble, context: BubbleContext) {
    val message = bubble.message
    Column(
        Modifier.widthIn(max = context.maxWidth),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = if (bubble.mine) Alignment.End else Alignment.Start,
    ) {
        // The name shows once, on the first inbound bubble of a run.
        if (!bubble.mine && bubble.first) AuthorName(message.author)
        BubbleOnly(bubble, context)
        // A deleted message hides its reactions even if the list is non-empty.
        if (message.reactions.isNotEmpty() && !message.deleted) {
            Reactions(
                message,
                bubble.mine,
                { emoji -> context.actions.onReact(message, emoji) },
            )
        }
        if (message.status == SendStatus.Failed) FailedLine(message, context.actions)
    }
}

/** The renderer dispatch: sticker / big emoji / note / regular bubble. */
@Composable
fun BubbleOnly(row: ChatRow.Bubble, ctx: BubbleContext) {
    val message = row.message
    // A deleted sticker falls through to the text path, where bodyText checks deleted first and
    // shows the tombstone.
    val stickerId = stickerOf(message.sticker)?.takeIf { !message.deleted }
    when {
        stickerId != null -> StickerBubble(row, stickerId, ctx)
        // Order matters here: stickers win over big emoji, and deleted or attachment-bearing
        // messages keep a normal bubble.
        isSingleEmoji(message.body) && !message.deleted &&
            message.attachments.isEmpty() -> BigEmoji(row, ctx)
        message.isNote(ctx) -> NoteBubble(row, ctx)
        else -> Bubble(row, ctx)
    }
}

/** The regular message bubble: shape + fill, then the quote and the body. */
@Composable
private fun Bubble(bubble: ChatRow.Bubble, context: BubbleContext) {
    val message = bubble.message
    val colors = CyrorioTheme.colors
    val shape = bubbleShape(bubble.mine, bubble.first)
    val media = message.hasPhotos(context)
    val rect = remember { mutableStateOf(Rect.Zero) }
    // Bounds are taken before clip and padding, so they cover the whole bubble. Rect.Zero stands
    // until the first layout pass.
    var modifier = Modifier
        .onGloballyPositioned { rect.value = it.boundsInRoot() }
        .dustPlace(message.key)
        .clip(shape)
    // The fill sits inside the clip so it follows the shape. A deleted bubble gets only an
    // outline, with no fill.
    modifier = modifier.then(
        if (message.deleted) {
            Modifier.border(1.dp, colors.separator, shape)
        } else {
            Modifier.background(if (bubble.mine) colors.accent else colors.bgRaised)
        },
    )
    modifier = modifier
        .bubbleLongPress(!message.deleted && message.status != SendStatus.Sending) {
            context.actions.onLongPress(message, rect.value)
        }
        .padding(if (media) 3.dp else 0.dp)
    // A bubble carrying a reply takes its intrinsic max width so it matches the quote;
    // a media bubble spans the photo column; other bubbles size to their content.
    val hasReply = message.replyTo != null && !message.deleted
    modifier = if (media) {
        // Media width is the smaller of the row limit and PHOTO_MAX. For example, a 300.dp limit
        // gives 264.dp and a 240.dp limit gives 240.dp.
        modifier.width(context.maxWidth.coerceAtMost(PHOTO_MAX))
    } else if (hasReply) {
        modifier.width(IntrinsicSize.Max)
    } else {
        modifier
    }
    // A deleted own bubble has no accent fill, so it uses ink rather than onAccent.
    val ink = if (bubble.mine && !message.deleted) colors.onAccent else colors.ink
    Column(modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        if (message.replyTo != null && !message.deleted) {
            Quote(
                message.replyTo,
                context.quoted(message.replyTo.messageId),
                bubble.mine,
                context.myId,
                Modifier.padding(if (media) quoteMediaPadding else quoteTextPadding),
            ) { context.actions.onQuote(message.replyTo.messageId) }
        }
        BubbleBody(bubble, context, media, ink)
    }
}

/**
 * Message text with trailing metadata via [TextWithMeta]. Long texts show
 * [COLLAPSED_LINES] lines with a show-all row; the expanded state persists via
 * [rememberSaveable].
 */
@Composable
fun BubbleText(
    message: Message,
    mine: Boolean,
    ink: Color,
    zone: TimeZone,
    media: Boolean,
    readUpTo: String? = null,
) {
    val colors = CyrorioTheme.colors
    val text = bodyText(message)
    // A caption-only media bubble with no visible text renders no text block at all.
    if (media && text.isBlank()) return
    val metaInk = if (mine && !message.deleted) {
        colors.onAccent.copy(alpha = META_ALPHA)
    } else {
        colors.inkMuted
    }
    // Keyed by message.key so a row reused for another message starts collapsed. Expansion
    // survives saved-state restore.
    val expanded = rememberSaveable(message.key) { mutableStateOf(false) }
    // The overflow flag is only ever set to true. It is not saved and is found again from layout.
    val truncated = remember(message.key) { mutableStateOf(false) }
    val tombstone = message.deleted || message.unsupported
    val padding = if (media) mediaTextPadding else textPadding
    val linkColor = if (mine) colors.onAccent else colors.accentInk
    val open = LocalOpenPerson.current
    val body = linkified(text, linkColor, open)
    val meta: @Composable () -> Unit = {
        MessageMeta(message, mine, zone, metaInk, readBy(message, readUpTo))
    }
    // Once overflow is seen, the collapsed layout moves the meta onto the show-all row instead of
    // trailing the text.
    if (truncated.value && !expanded.value) {
        Column(padding, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The overflow flag is already set here, so layout results are ignored.
            MessageText(body, ink, tombstone, COLLAPSED_LINES) {}
            ShowAll(linkColor, meta) { expanded.value = true }
        }
    } else {
        // In a reply bubble the text fills the bubble's width.
        val textModifier = if (message.replyTo != null && !message.deleted) padding.fillMaxWidth() else padding
        TextWithMeta(textModifier, meta) {
            MessageText(
                body,
                ink,
                tombstone,
                if (expanded.value) Int.MAX_VALUE else COLLAPSED_LINES,
            ) { result ->
                if (result.hasVisualOverflow) truncated.value = true
            }
        }
    }
}

@Composable
private fun ShowAll(linkColor: Color, meta: @Composable () -> Unit, onClick: () -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = stringResource(Res.string.chat_show_all),
            modifier = Modifier
                .weight(1f)
                .clickable(role = Role.Button, onClick = onClick)
                .padding(vertical = CyrorioTheme.spacing.s2),
            color = linkColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
        meta()
    }
}

/** Rendered body: tombstone / unsupported / unknown sticker / plain text. */
@Composable
private fun bodyText(message: Message): String = when {
    // Deleted is checked before unsupported and sticker, so any deleted message reads as the
    // tombstone.
    message.deleted -> stringResource(Res.string.chat_deleted_message)
    message.unsupported -> stringResource(Res.string.chat_unsupported)
    // A sticker that reaches text rendering has no asset to show; say what it is
    // instead of rendering a blank bubble.
    message.sticker != null -> stringResource(Res.string.chat_sticker_unknown)
    else -> message.body
}

private val textPadding
    @Composable get() = Modifier.padding(
        horizontal = CyrorioTheme.spacing.s3,
        vertical = CyrorioTheme.spacing.s2,
    )

/** Tighter reading with media: the text shares the bubble with photos. */
private val mediaTextPadding
    @Composable get() = Modifier
        .padding(horizontal = CyrorioTheme.spacing.s3)
        .padding(top = CyrorioTheme.spacing.s1, bottom = CyrorioTheme.spacing.s1)

/** Quote block insets in a bubble; media bubbles inset by the photo padding. */
private val quoteTextPadding
    @Composable get() = PaddingValues(
        start = CyrorioTheme.spacing.s3,
        top = CyrorioTheme.spacing.s2,
        end = CyrorioTheme.spacing.s3,
    )

private val quoteMediaPadding
    @Composable get() = PaddingValues(
        start = CyrorioTheme.spacing.s2,
        top = CyrorioTheme.spacing.s2,
        end = CyrorioTheme.spacing.s2,
    )

/** A single emoji is rendered big and bare (WhatsApp-style), not in a bubble. */
@Composable
private fun BigEmoji(row: ChatRow.Bubble, ctx: BubbleContext) {
    val message = row.message
    val colors = CyrorioTheme.colors
    val rect = remember { mutableStateOf(Rect.Zero) }
    val modifier = Modifier
        .onGloballyPositioned { rect.value = it.boundsInRoot() }
        .dustPlace(message.key)
        .bubbleLongPress(message.status != SendStatus.Sending) { ctx.actions.onLongPress(message, rect.value) }
    Column(
        modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = if (row.mine) Alignment.End else Alignment.Start,
    ) {
        // The emoji stays bare; the meta rides in a soft capsule below it.
        Text(text = message.body.trim(), fontSize = 56.sp, lineHeight = 64.sp)
        Box(
            Modifier.clip(CyrorioTheme.shapes.pill).background(colors.bgFill)
                .padding(horizontal = CyrorioTheme.spacing.s2),
        ) {
            MessageMeta(message, row.mine, ctx.zone, colors.inkMuted, readBy(message, ctx.readUpTo))
        }
    }
}

private val AVATAR: Dp = 32.dp
private const val HIGHLIGHT = 0.16f // find-in-chat target highlight alpha
private const val COLLAPSED_LINES = 14 // long-text disclosure threshold

/** Opacity of the time text on the accent fill of own bubbles. */
internal const val META_ALPHA = 0.78f

/** Widest photo column of a media bubble. */
val PHOTO_MAX = 264.dp
