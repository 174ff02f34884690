/*
 * Builds the chat message composer from a read-only ComposerState, and sends every user action
 * back out through ComposerActions callbacks. ChatComposer computes the text length once and
 * stacks four parts: the animated reply/edit context bar, the limit line, the input row and the
 * sticker panel. The input row overlays the recording rows on the faded field and swaps between
 * the record and send buttons. The only local state is a remembered copy of the last context and
 * an interaction source for blocking taps. groupThousands formats the character counter.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.chat_attach
import cyrorio.shared.generated.resources.chat_counter
import cyrorio.shared.generated.resources.chat_edit_close
import cyrorio.shared.generated.resources.chat_edit_title
import cyrorio.shared.generated.resources.chat_input
import cyrorio.shared.generated.resources.chat_reply_close
import cyrorio.shared.generated.resources.chat_reply_to
import cyrorio.shared.generated.resources.chat_save
import cyrorio.shared.generated.resources.chat_send
import cyrorio.shared.generated.resources.chat_too_long
import cyrorio.shared.generated.resources.chat_you
import cyrorio.shared.generated.resources.events_deleted_user

import ru.cyrorio.app.core.designsystem.ChatIcons
import ru.cyrorio.app.core.designsystem.FocusedEditMenu
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.ListDivider
import ru.cyrorio.app.core.designsystem.CyrorioIcon
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.feature.home.firstName

/**
 * Cap on visible lines passed to BasicTextField; the field grows up to this many lines and scrolls
 * its text internally beyond that.
 */
private const val MAX_LINES = 6

/**
 * Number of trailing digits that groupThousands splits off behind the non-breaking space.
 */
private const val GROUP = 3

/**
 * Scale the incoming record or send button grows from, and the outgoing one shrinks to, while they
 * cross-fade.
 */
private const val SWAP_SCALE = 0.7f

/** How far the recording tip sits above the input row. */
private val TIP_OFFSET = 48.dp

/** Width of the accent bar beside the quoted text. */
private val QUOTE_BAR = 3.dp

/** Message text: sentence capitals and autocorrect. */
val MessageKeyboard: KeyboardOptions = KeyboardOptions(
    capitalization = KeyboardCapitalization.Sentences,
    autoCorrectEnabled = true,
    keyboardType = KeyboardType.Text,
)

/**
 * The message composer: a divider, the context bar and limit line when needed, the input
 * row, and the sticker panel when it is open.
 */
@Composable
fun ChatComposer(state: ComposerState, actions: ComposerActions) {
    // Read once and passed down, so the limit line and the send check always judge the same UTF-16
    // count.
    val length = state.value.text.length

    Column(
        Modifier
            .fillMaxWidth()
            .background(CyrorioTheme.colors.bgRaised)
            // Navigation bar first, then the keyboard.
            .windowInsetsPadding(WindowInsets.navigationBars)
            .imePadding(),
    ) {
        ListDivider()

        Column(
            Modifier.padding(
                start = CyrorioTheme.spacing.s2,
                top = CyrorioTheme.spacing.s2,
                end = CyrorioTheme.spacing.s2,
                bottom = CyrorioTheme.spacing.s1,
            ),
        ) {
            // Keep showing the last context while the bar animates out: by then
            // `state.composing` is already null.
            AnimatedVisibility(
                visible = state.composing != null,
                enter = expandVertically(tween(ChatMotion.CONTEXT_IN_MS, easing = ChatMotion.Standard)) +
                    fadeIn(tween(ChatMotion.CONTEXT_IN_MS, easing = ChatMotion.Standard)),
                exit = shrinkVertically(tween(ChatMotion.CONTEXT_OUT_MS, easing = ChatMotion.Standard)) +
                    fadeOut(tween(ChatMotion.CONTEXT_OUT_MS, easing = ChatMotion.Standard)),
            ) {
                // Remembered inside the visibility content, so it is first set to the non-null
                // context present when the bar appears, and it survives recompositions while the
                // bar is visible.
                var animValue by remember { mutableStateOf(state.composing) }
                // Copies each new non-null context, so a switch from reply to edit updates the
                // bar; a null leaves the last value in place for the exit animation.
                state.composing?.let { animValue = it }

                // Null only in type; entry always starts from a non-null context.
                animValue?.let { ctx ->
                    ContextBar(ctx, state.myId, actions.onCancelComposing)
                }
            }

            // The counter shows up as the text nears the limit.
            if (length >= ChatViewModel.COUNTER_FROM) {
                // Sits between the context bar and the input row, and disappears at once, without
                // animation, when the text drops below the threshold.
                LimitLine(length = length)
            }

            // The recording tip floats above the end of the input row.
            Box {
                // The Box adds no clipping, so the tip offset above it can draw outside the row's
                // bounds.
                InputRow(state, actions, length)

                // Aligned to the top end and shifted up by TIP_OFFSET (48dp), so the tip sits
                // above the right end of the row, where the record button is.
                RecordMessage(
                    recording = actions.recording,
                    modifier = Modifier.align(Alignment.TopEnd).offset(y = -TIP_OFFSET),
                )
            }
        }

        // Placed in the outer column, so the panel sits below the padded area and gets none of the
        // s2 side padding.
        if (state.stickers) {
            StickerPanel(
                state.recentStickers,
                actions.stickers.onSticker,
            )
        }
    }
}

/** Attach · field with sticker toggle · record or send. */
@Composable
private fun InputRow(state: ComposerState, actions: ComposerActions, length: Int) {
    val value = state.value
    val composing = state.composing
    val editing = composing is Composing.Edit
    // Exactly MAX_LENGTH characters can still be sent; one more disables the button. Length counts
    // UTF-16 chars, as String.length does.
    val sendable = value.text.isNotBlank() && length <= ChatViewModel.MAX_LENGTH
    // The same recording object drives the overlay, the attach slot's trash icon and the record
    // button.
    val recording = actions.recording

    // Bottom-aligned so the buttons stay by the last line as the field grows.
    Row(
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s1),
        verticalAlignment = Alignment.Bottom,
    ) {
        // Takes all width left over after the record or send button.
        Box(Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
            // Hidden rather than removed while recording, so the row keeps its size.
            Row(
                Modifier.alpha(if (recording.active) 0f else 1f),
                horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s1),
                verticalAlignment = Alignment.Bottom,
            ) {
                // Stays composed while recording, so its 46dp slot still holds the row's width,
                // and the trash icon can show through once the overlay is gone.
                AttachSlot(editing, recording.trashing, actions.onAttach)
                MessageField(state, actions)
            }

            if (recording.active) {
                // Swallows taps on the hidden field underneath, without a ripple.
                val nothing = remember { MutableInteractionSource() }
                // matchParentSize covers exactly the weighted Box area; the null indication and
                // empty click lambda consume taps with no visual feedback.
                val blocker = Modifier.matchParentSize().clickable(nothing, null) {}
                // A stopped recording shows the review row, and a live one shows the recording
                // row; both receive the blocker as their modifier.
                if (recording.stopped) RecordReviewRow(recording, blocker) else RecordingRow(recording, blocker)
            }
        }

        // Record when there is nothing to send and no edit in progress.
        val showRecord = value.text.isBlank() && !editing
        // With blank text while editing, showRecord is false, so a disabled check button is shown
        // rather than the record button. The size change snaps instead of animating, and clip =
        // false lets the scaling buttons overflow their bounds.
        AnimatedContent(
            targetState = showRecord,
            transitionSpec = {
                (scaleIn(initialScale = SWAP_SCALE) + fadeIn()) togetherWith
                    (scaleOut(targetScale = SWAP_SCALE) + fadeOut()) using
                    SizeTransform(clip = false) { _, _ -> snap() }
            },
            contentKey = { it },
        ) { record ->
            if (record) {
                RecordButton(recording)
            } else {
                // Example: text of only spaces gives sendable false, so the button is grey and
                // ignores taps. Text of exactly MAX_LENGTH chars is sendable, and one more char
                // disables it.
                SendButton(editing, sendable, actions.onSend)
            }
        }
    }
}

/** A fixed 46dp slot: trash while discarding a recording, pencil while editing, otherwise attach. */
@Composable
private fun AttachSlot(edit: Boolean, trashing: Boolean, onAttach: () -> Unit) {
    val controller = LocalSoftwareKeyboardController.current
    val focus = LocalFocusManager.current
    Box(Modifier.size(46.dp), contentAlignment = Alignment.Center) {
        // Order matters: trashing wins over editing, so the trash icon shows even during an edit.
        when {
            trashing -> Icon(ChatIcons.trash, null, Modifier.size(CyrorioTheme.sizes.iconLg), CyrorioTheme.colors.dangerInk)
            edit -> Icon(ChatIcons.pencil, null, Modifier.size(CyrorioTheme.sizes.iconLg), CyrorioTheme.colors.accentInk)
            else -> RoundButton(
                icon = ChatIcons.attach,
                description = stringResource(Res.string.chat_attach),
                enabled = true,
            ) {
                // Hides the keyboard and drops focus before onAttach runs, so the field is no
                // longer focused and no focus-driven sticker callback fires during attaching.
                controller?.hide()
                focus.clearFocus()
                onAttach()
            }
        }
    }
}

/** The input field: a pill with the sticker toggle inside on the right. */
@Composable
private fun RowScope.MessageField(state: ComposerState, actions: ComposerActions) {
    // The same shape is used for clip and border, so the outline follows the clipped pill.
    val lg = CyrorioTheme.shapes.lg
    val hint = stringResource(Res.string.chat_input)

    // The menu modifier is appended last, after focus, semantics and styling.
    FocusedEditMenu { menuModifier ->
        BasicTextField(
            value = state.value,
            onValueChange = actions.onValueChange,
            modifier = Modifier
                .weight(1f)
                .padding(vertical = 3.dp)
                .heightIn(min = 42.dp)
                .clip(lg)
                .background(CyrorioTheme.colors.bgRaised)
                .border(1.dp, CyrorioTheme.colors.separator, lg)
                .focusRequester(state.focus)
                .onFocusChanged { if (it.isFocused) actions.stickers.onFieldFocus() }
                .semantics { contentDescription = hint }
                .then(menuModifier),
            textStyle = TextStyle(color = CyrorioTheme.colors.ink, fontSize = 17.sp, lineHeight = 22.sp),
            cursorBrush = SolidColor(CyrorioTheme.colors.accent),
            keyboardOptions = MessageKeyboard,
            maxLines = MAX_LINES,
            decorationBox = { inner ->
                Row(verticalAlignment = Alignment.Bottom) {
                    // Weight 1f leaves room for the sticker toggle. TopStart makes the hint and
                    // the real text share an origin, so the hint sits where typing begins.
                    Box(Modifier.weight(1f).padding(start = CyrorioTheme.spacing.s4, top = CyrorioTheme.spacing.s3, bottom = CyrorioTheme.spacing.s3), contentAlignment = Alignment.TopStart) {
                        // Checks isEmpty rather than isBlank, so a single space already hides the
                        // hint.
                        if (state.value.text.isEmpty()) {
                            // Same size and line height as the field text.
                            Text(hint, color = CyrorioTheme.colors.inkMuted, fontSize = 17.sp, lineHeight = 22.sp, maxLines = 1)
                        }
                        inner()
                    }

                    // No sticker toggle while editing, which matches the record button also being
                    // hidden during edits.
                    if (state.composing !is Composing.Edit) {
                        StickerToggle(state.stickers, actions.stickers.onToggle)
                    }
                }
            },
        )
    }
}

/** Send, or save when editing: a 46dp tap target around a 42dp filled circle. */
@Composable
private fun SendButton(edit: Boolean, enabled: Boolean, onClick: () -> Unit) {
    val description = stringResource(if (edit) Res.string.chat_save else Res.string.chat_send)
    // The 46dp outer circle is the tap target and the 42dp inner circle the visible fill. The 3dp
    // bottom padding matches the field's 3dp vertical padding and 42dp minimum height, so the
    // button lines up with the pill's bottom edge.
    Box(
        Modifier
            .padding(bottom = 3.dp).size(46.dp)
            .clip(CircleShape)
            .clickable(enabled = enabled, onClickLabel = description, role = Role.Button) { onClick() }
            .semantics { contentDescription = description },
        contentAlignment = Alignment.Center,
    ) {
        Box(
            Modifier
                .size(42.dp)
                .clip(CircleShape)
                .background(if (enabled) CyrorioTheme.colors.accent else CyrorioTheme.colors.bgFill),
            contentAlignment = Alignment.Center,
        ) {
            // Tint and fill both follow enabled: accent with onAccent when sendable, muted fill
            // and ink otherwise.
            Icon(
                icon = if (edit) ChatIcons.check else ChatIcons.send,
                contentDescription = null,
                modifier = Modifier.size(CyrorioTheme.sizes.iconLg),
                tint = if (enabled) CyrorioTheme.colors.onAccent else CyrorioTheme.colors.inkMuted,
            )
        }
    }
}

/**
 * Outlined 42dp circular icon button, used by the attach slot; unlike SendButton it has no outer
 * tap padding or click label.
 */
@Composable
private fun RoundButton(icon: CyrorioIcon, description: String, enabled: Boolean, onClick: () -> Unit) {
    Box(
        Modifier
            .size(42.dp)
            .clip(CircleShape)
            .background(CyrorioTheme.colors.bgRaised)
            .border(1.dp, CyrorioTheme.colors.separator, CircleShape)
            .clickable(enabled = enabled, role = Role.Button) { onClick() }
            .semantics { contentDescription = description },
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(CyrorioTheme.sizes.iconLg), tint = CyrorioTheme.colors.inkMuted)
    }
}

/**
 * Reply or edit context above the input: kind icon (or quote thumbnail), accent bar with
 * title and quoted line, and a close button. [myId] labels the user's own messages.
 */
@Composable
private fun ContextBar(composing: Composing, myId: String?, onClose: () -> Unit) {
    // Read during composition and captured, because the drawBehind lambda below runs at draw time,
    // outside composition.
    val colors = CyrorioTheme.colors
    val message = composing.message
    // Exhaustive over Reply and Edit. Replies name the quoted author, and edits use a fixed title;
    // the third value labels the close button.
    val (icon, title, close) = when (composing) {
        is Composing.Reply -> Triple(
            ChatIcons.reply,
            stringResource(Res.string.chat_reply_to, authorLabel(message, myId)),
            stringResource(Res.string.chat_reply_close),
        )
        is Composing.Edit -> Triple(
            ChatIcons.pencil,
            stringResource(Res.string.chat_edit_title),
            stringResource(Res.string.chat_edit_close),
        )
    }

    Row(
        Modifier.fillMaxWidth().padding(start = CyrorioTheme.spacing.s3, top = CyrorioTheme.spacing.s1),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A thumbnail replaces the kind icon only for replies to messages with attachments; edits
        // always show the pencil.
        if (composing is Composing.Reply && message.attachments.isNotEmpty()) {
            QuoteThumb(message, false)
        } else {
            Icon(icon, null, Modifier.size(CyrorioTheme.sizes.iconLg), CyrorioTheme.colors.accentInk)
        }

        // drawBehind comes before padding, so the 3dp accent bar spans the column's full height,
        // top and bottom padding included. The start padding of QUOTE_BAR plus s2 keeps the text
        // clear of the bar.
        Column(
            Modifier
                .weight(1f)
                .drawBehind { drawRect(colors.accent, size = Size(QUOTE_BAR.toPx(), size.height)) }
                .padding(start = QUOTE_BAR + CyrorioTheme.spacing.s2, top = 2.dp, bottom = 2.dp),
        ) {
            Text(title, color = CyrorioTheme.colors.accentInk, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
            Text(
                quoteLine(message),
                color = CyrorioTheme.colors.ink.copy(alpha = 0.85f),
                fontSize = 14.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }

        // 44dp round tap target around a medium icon; it calls onCancelComposing directly.
        Box(
            Modifier
                .size(44.dp)
                .clip(CircleShape)
                .clickable(role = Role.Button, onClick = onClose)
                .semantics { contentDescription = close },
            contentAlignment = Alignment.Center,
        ) {
            Icon(ChatIcons.close, null, Modifier.size(CyrorioTheme.sizes.iconMd), CyrorioTheme.colors.inkMuted)
        }
    }
}

/**
 * Chooses the name shown after the reply title.
 */
@Composable
private fun authorLabel(message: Message, myId: String?): String {
    val author = message.author
    return when {
        // A missing or deleted author gets the deleted-user label before any id comparison.
        author == null || author.deleted -> stringResource(Res.string.events_deleted_user)
        // With myId null this branch can only match if author.id is also null.
        author.id == myId -> stringResource(Res.string.chat_you)
        else -> firstName(author.shownName)
    }
}

/** Over-limit note on the left, grouped character counter on the right. */
@Composable
private fun LimitLine(length: Int) {
    // Example: length MAX_LENGTH + 5 gives excess 5, so the plural note reads for 5 characters.
    // Excess of zero or less shows empty text, and its weighted slot still pushes the counter to
    // the right.
    val excess = length - ChatViewModel.MAX_LENGTH
    Row(
        Modifier
            .fillMaxWidth()
            .padding(start = 54.dp, top = 2.dp, end = CyrorioTheme.spacing.s3),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.Top,
    ) {
        // Excess is both the plural quantity and the number formatted into the string.
        Text(
            text = if (excess > 0) pluralStringResource(Res.plurals.chat_too_long, excess, excess) else "",
            modifier = Modifier.weight(1f),
            color = CyrorioTheme.colors.dangerInk,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
        )
        // Muted within the limit, danger colour once over it.
        Text(
            text = stringResource(Res.string.chat_counter, groupThousands(length)),
            color = if (excess > 0) CyrorioTheme.colors.dangerInk else CyrorioTheme.colors.inkMuted,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}

/**
 * Non-breaking-space thousands grouping — `2996` becomes `2 996`.
 * Only the last group is split off.
 */
fun groupThousands(n: Int): String {
    val digits = n.toString()
    // Up to three digits, e.g. 999, come back unchanged.
    if (digits.length <= GROUP) return digits
    val head = digits.dropLast(GROUP)
    val tail = digits.takeLast(GROUP)
    return "$head\u00A0$tail"
}
