/*
 * Renders one support ticket as a chat thread. TicketScreen collects TicketState from
 * TicketViewModel and shows the conversation, an error screen with retry, or a loading screen.
 * Conversation stacks TicketHead, then each message as StaffMessage or MyMessage, then an optional
 * status line. Below it sits either a button to start a new ticket (when the ticket is closed) or
 * the Composer. Input flows one way: the Composer, retry and toast callbacks emit TicketAction
 * values to viewModel.onAction, and the screen redraws from the next collected state, so draft
 * text and button states are never held locally.
 */
package ru.cyrorio.app.feature.support

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import kotlinx.datetime.TimeZone

import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.retry
import cyrorio.shared.generated.resources.support_send
import cyrorio.shared.generated.resources.support_shot_add
import cyrorio.shared.generated.resources.ticket_closed
import cyrorio.shared.generated.resources.ticket_draft
import cyrorio.shared.generated.resources.ticket_kind_bug
import cyrorio.shared.generated.resources.ticket_kind_idea
import cyrorio.shared.generated.resources.ticket_number
import cyrorio.shared.generated.resources.ticket_support
import cyrorio.shared.generated.resources.ticket_title
import cyrorio.shared.generated.resources.ticket_waiting
import cyrorio.shared.generated.resources.ticket_write_new

import ru.cyrorio.app.core.designsystem.ButtonStyle
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.IconButton
import ru.cyrorio.app.core.designsystem.LoadingScreen
import ru.cyrorio.app.core.designsystem.ErrorScreen
import ru.cyrorio.app.core.designsystem.Notice
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioMark
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.ScreenHeader
import ru.cyrorio.app.core.designsystem.Toast
import ru.cyrorio.app.core.designsystem.ToastMessage
import ru.cyrorio.app.core.designsystem.rememberKeyboardHider
import ru.cyrorio.app.core.designsystem.resolve
import ru.cyrorio.app.core.media.rememberPhotoPicker
import ru.cyrorio.app.feature.chat.bubbleShape
import ru.cyrorio.app.feature.chat.clockText
import ru.cyrorio.app.feature.friends.shortDate

/**
 * Caps the visible height of the reply field; past five lines BasicTextField scrolls its content
 * instead of growing further.
 */
private const val COMPOSER_MAX_LINES = 5

/**
 * Один тикет — переписка с поддержкой: наша мысль пузырём справа (со скринами снизу),
 * ответ поддержки — плашкой слева. Снизу — композер: дописать в тот же тикет или,
 * если закрыт, написать новый.
 */
@Composable
fun TicketScreen(viewModel: TicketViewModel, onBack: () -> Unit, onWriteNew: () -> Unit) {
    // Collection is tied to the lifecycle, so state is only gathered while the screen is at least
    // started.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val ticket = state.ticket
    val failed = state.failed
    val hider = rememberKeyboardHider()
    // The keyboard hider's modifier is chained onto the root Box, so it covers the whole screen
    // area, toast included.
    Box(modifier = Modifier.fillMaxSize().background(CyrorioTheme.colors.bg).then(hider.modifier)) {
        // imePadding shrinks the column when the keyboard opens, so the composer stays above it
        // instead of being covered.
        Column(modifier = Modifier.fillMaxSize().imePadding()) {
            ScreenHeader(title = stringResource(Res.string.ticket_title), onBack = onBack)
            // Order matters: a loaded ticket wins even if failed is also set, and the error screen
            // appears only when there is no ticket. Loading shows only when both are null.
            when {
                ticket != null -> {
                    // weight(1f) gives the conversation all height left after the header, pushing
                    // the button or composer to the bottom edge.
                    Conversation(ticket = ticket, modifier = Modifier.weight(1f))
                    if (ticket.closed) {
                        CyrorioButton(
                            text = stringResource(Res.string.ticket_write_new),
                            onClick = onWriteNew,
                            modifier = Modifier.fillMaxWidth()
                                .windowInsetsPadding(WindowInsets.navigationBars)
                                .padding(CyrorioTheme.spacing.s4),
                            style = ButtonStyle.Secondary,
                        )
                    } else {
                        Composer(state = state, onAction = viewModel::onAction)
                    }
                }
                // Retry is sent as an action rather than reloading here, so the view model owns
                // the request.
                failed != null -> ErrorScreen(
                    failed.resolve(),
                    stringResource(Res.string.retry),
                    { viewModel.onAction(TicketAction.Retry) },
                )
                else -> LoadingScreen(modifier = Modifier.weight(1f))
            }
        }
        // The Toast is a sibling of the Column inside the Box, so it draws over the content. A
        // null toast in state maps to null here, and dismissal is reported back as ToastShown.
        Toast(
            state.toast?.let { ToastMessage(it.resolve(), Notice.Error) },
            onDismiss = { viewModel.onAction(TicketAction.ToastShown) },
        )
    }
}

/** Вся переписка: голова тикета, мысли и ответы по порядку, внизу — строка статуса. */
@Composable
private fun Conversation(ticket: Ticket, modifier: Modifier) {
    val colors = CyrorioTheme.colors
    // Read on each composition, so clock times follow the device's current time zone.
    val zone = TimeZone.currentSystemDefault()
    Column(
        modifier = modifier.fillMaxWidth().verticalScroll(rememberScrollState())
            .padding(CyrorioTheme.spacing.s4),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s4),
    ) {
        TicketHead(ticket)
        // index is the position in the whole message list, not among our own messages.
        ticket.messages.forEachIndexed { index, message ->
            if (message.fromStaff) {
                StaffMessage(text = message.text, time = clockText(message.at, zone))
            } else {
                // Вложения и устройство — первой мысли; остальным — только время.
                val shown = if (index == 0) ticket.screenshots else emptyList()
                // Caption example: device "A1" and time "14:05" give "A1 · 14:05". Later messages
                // pass an empty device, which the blank filter drops, leaving just "14:05".
                val device = if (index == 0) ticket.device else ""
                MyMessage(
                    text = message.text,
                    shots = shown,
                    caption = listOf(device, clockText(message.at, zone))
                        .filter { it.isNotBlank() }.joinToString(" · "),
                )
            }
        }
        // A closed ticket shows its closing date from updatedAt. An open ticket with no staff
        // message, including an empty message list, shows the waiting text. An open ticket that
        // already has a staff reply shows no status line.
        val status = when {
            ticket.closed -> stringResource(
                Res.string.ticket_closed,
                shortDate(ticket.updatedAt),
            )

            ticket.messages.none { it.fromStaff } -> stringResource(Res.string.ticket_waiting)
            else -> null
        }
        status?.let {
            Text(
                text = it,
                color = colors.inkMuted,
                style = CyrorioTheme.typography.footnote,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

/** Голова диалога: что это за идея/баг, номер тикета и его статус — один раз наверху. */
@Composable
private fun TicketHead(ticket: Ticket) {
    val colors = CyrorioTheme.colors
    Row(
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            icon = ticket.kind.icon(),
            contentDescription = null,
            modifier = Modifier.size(CyrorioTheme.sizes.iconMd),
            tint = colors.accentInk,
        )
        // Only Bug gets the bug label; every other kind is labelled as an idea.
        val kindName = stringResource(
            if (ticket.kind ==
                TicketKind.Bug
            ) {
                Res.string.ticket_kind_bug
            } else {
                Res.string.ticket_kind_idea
            },
        )
        Text(text = kindName, style = CyrorioTheme.typography.subhead, color = colors.ink)
        StatusPill(ticket.status)
        // The weighted spacer takes the free width, pinning the ticket number to the right end of
        // the row.
        Spacer(Modifier.weight(1f))
        Text(
            text = stringResource(Res.string.ticket_number, ticket.number),
            style = CyrorioTheme.typography.footnote,
            color = colors.inkMuted,
        )
    }
}

/** Наша мысль: пузырь по правому краю, под ним — фото вложений, под ними подпись. */
@Composable
private fun MyMessage(text: String, shots: List<String>, caption: String) {
    val colors = CyrorioTheme.colors
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.End,
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
    ) {
        // The width cap makes long text wrap inside the bubble, while short text keeps the bubble
        // narrow and right-aligned by the column.
        Text(
            text = text,
            style = CyrorioTheme.typography.body,
            color = colors.onAccent,
            modifier = Modifier.widthIn(max = 300.dp)
                .background(colors.accent, bubbleShape(mine = true, first = true))
                .padding(
                    horizontal = CyrorioTheme.spacing.s4,
                    vertical = CyrorioTheme.spacing.s3,
                ),
        )
        // The thumbnail row is skipped entirely when the list is empty, so no empty gap is added
        // by the column spacing.
        if (shots.isNotEmpty()) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
                verticalAlignment = Alignment.Top,
            ) {
                // One thumbnail per URL, in list order, all at the same small size.
                for (shot in shots) ShotThumb(SHOT_SMALL, url = shot)
            }
        }
        // The caption is always drawn, even if the message has no attachments.
        Text(
            text = caption,
            style = CyrorioTheme.typography.caption,
            color = colors.inkMuted,
            textAlign = TextAlign.End,
        )
    }
}

/** Ответ поддержки: знак слева, рядом — подпись, плашка с текстом и время. */
@Composable
private fun StaffMessage(text: String, time: String) {
    val colors = CyrorioTheme.colors
    Row(
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        verticalAlignment = Alignment.Bottom,
    ) {
        Box(
            // Знак поддержки на круге акцентного цвета.
            modifier = Modifier.size(32.dp).background(colors.accent, CircleShape),
            contentAlignment = Alignment.Center,
        ) { CyrorioMark(size = 20.dp, dotColor = Color.White) }
        // Same 300 dp cap as our own bubbles, so both sides wrap at equal width.
        Column(
            modifier = Modifier.widthIn(max = 300.dp),
            verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s1),
        ) {
            Text(
                text = stringResource(Res.string.ticket_support),
                style = CyrorioTheme.typography.footnote,
                color = colors.inkMuted,
            )
            Text(
                text = text,
                style = CyrorioTheme.typography.body,
                color = colors.ink,
                modifier = Modifier
                    .background(
                        colors.bgRaised,
                        bubbleShape(mine = false, first = true),
                    )
                    .padding(
                        horizontal = CyrorioTheme.spacing.s4,
                        vertical = CyrorioTheme.spacing.s3,
                    ),
            )
            Text(
                text = time,
                style = CyrorioTheme.typography.caption,
                color = colors.inkMuted,
            )
        }
    }
}

/**
 * Нижняя рейка переписки: добавить скрин, поле ответа по центру и кнопка отправки.
 */
@Composable
private fun Composer(state: TicketState, onAction: (TicketAction) -> Unit) {
    val colors = CyrorioTheme.colors
    // A null result from the picker is ignored; only real bytes become an AddShot action.
    val pickPhoto = rememberPhotoPicker(2048) { bytes ->
        if (bytes != null) onAction(TicketAction.AddShot(bytes))
    }
    Row(
        modifier = Modifier.fillMaxWidth().background(colors.bg)
            .windowInsetsPadding(WindowInsets.navigationBars)
            .padding(horizontal = CyrorioTheme.spacing.s3, vertical = CyrorioTheme.spacing.s2),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The attach button is removed, not disabled, when the state disallows more shots, and the
        // text field widens to fill the space.
        if (state.canAddShot) {
            IconButton(
                icon = CyrorioIcons.gallery,
                label = stringResource(Res.string.support_shot_add),
                onClick = pickPhoto,
                tint = colors.accentInk,
            )
        }
        // weight(1f) lets the field take all width between the optional attach button and the send
        // button.
        Box(
            modifier = Modifier.weight(1f).heightIn(min = 40.dp)
                .background(colors.bgFill, CyrorioTheme.shapes.pill)
                .padding(
                    horizontal = CyrorioTheme.spacing.s4,
                    vertical = CyrorioTheme.spacing.s2,
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            // The placeholder shares the Box with the text field and is aligned to the same
            // top-start corner. It disappears as soon as the draft has any character.
            if (state.draft.isEmpty()) {
                Text(
                    text = stringResource(Res.string.ticket_draft),
                    style = CyrorioTheme.typography.body,
                    color = colors.inkMuted,
                )
            }
            // The field is fully controlled: it shows state.draft, and each edit only appears once
            // the view model returns a state containing it via the Draft action.
            BasicTextField(
                value = state.draft,
                onValueChange = { onAction(TicketAction.Draft(it)) },
                modifier = Modifier.fillMaxWidth(),
                textStyle = CyrorioTheme.typography.body.copy(color = colors.ink),
                cursorBrush = SolidColor(colors.accent),
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Sentences,
                ),
                maxLines = COMPOSER_MAX_LINES,
            )
        }
        // Send is emitted on every tap; canSend changes only the button's tint, not whether it
        // reacts.
        IconButton(
            icon = CyrorioIcons.arrowUp,
            label = stringResource(Res.string.support_send),
            onClick = { onAction(TicketAction.Send) },
            tint = if (state.canSend) colors.accentInk else colors.inkMuted,
        )
    }
}
