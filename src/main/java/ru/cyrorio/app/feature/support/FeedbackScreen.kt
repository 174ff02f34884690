/*
 * Renders the support feedback screen from the FeedbackState that FeedbackViewModel emits, and
 * sends every user input back as a FeedbackAction through viewModel.onAction. While state.sent is
 * null the screen shows a scrolling form with a send button pinned below it; once sent is set, a
 * completion body replaces both. Form data lives only in the state, and the screen keeps no copy
 * of it apart from a local focus flag in the text field. Errors appear as a toast over the
 * content, and dismissing the toast reports ErrorShown so the state can clear the error.
 */
package ru.cyrorio.app.feature.support

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.support_counter
import cyrorio.shared.generated.resources.support_device_hint
import cyrorio.shared.generated.resources.support_done
import cyrorio.shared.generated.resources.support_kind_bug
import cyrorio.shared.generated.resources.support_kind_idea
import cyrorio.shared.generated.resources.support_kind_label
import cyrorio.shared.generated.resources.support_placeholder_bug
import cyrorio.shared.generated.resources.support_placeholder_idea
import cyrorio.shared.generated.resources.support_send
import cyrorio.shared.generated.resources.support_sending
import cyrorio.shared.generated.resources.support_sent_text
import cyrorio.shared.generated.resources.support_sent_title
import cyrorio.shared.generated.resources.support_shots_full
import cyrorio.shared.generated.resources.support_shots_label
import cyrorio.shared.generated.resources.support_write_title
import cyrorio.shared.generated.resources.tickets_title
import ru.cyrorio.app.core.designsystem.ButtonStyle
import ru.cyrorio.app.core.designsystem.FieldFrame
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.Notice
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.ScreenHeader
import ru.cyrorio.app.core.designsystem.Segmented
import ru.cyrorio.app.core.designsystem.Toast
import ru.cyrorio.app.core.designsystem.ToastMessage
import ru.cyrorio.app.core.designsystem.rememberKeyboardHider
import ru.cyrorio.app.core.designsystem.resolve
import ru.cyrorio.app.core.media.rememberPhotoPicker

/**
 * Minimum number of visible lines in the description field, so an empty field still looks like a
 * multi-line box; FieldFrame's 140.dp minimum height works alongside it.
 */
private const val TEXT_MIN_LINES = 5

/** Написать в поддержку: вид обращения, текст, скрины и плашка про устройство. */
@Composable
fun FeedbackScreen(
    viewModel: FeedbackViewModel,
    onClose: () -> Unit,
    onTickets: () -> Unit,
) {
    // The lifecycle-aware collection pauses while the screen is below STARTED, and each new state
    // recomposes the whole tree below.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The hider's modifier is chained onto the root Box, so it covers the form, the send button
    // and the toast layer alike.
    val hider = rememberKeyboardHider()

    // The outer Box exists so the toast can draw on top of the column instead of taking space in
    // it.
    Box(Modifier.fillMaxSize().background(CyrorioTheme.colors.bg).then(hider.modifier)) {
        Column(Modifier.fillMaxSize()) {
            ScreenHeader(title = stringResource(Res.string.support_write_title), onBack = onClose)

            // Any non-null sent value switches to the completion body, and the form and send
            // button then leave composition, so TicketText's remembered focus flag is discarded.
            if (state.sent != null) {
                SentBody(onTickets = onTickets, onDone = onClose)
            } else {
                // weight(1f) gives the form all height left under the header, so the send button
                // stays at the bottom while the form scrolls inside its own area.
                FeedbackForm(
                    state = state,
                    onAction = viewModel::onAction,
                    modifier = Modifier.weight(1f),
                )
                // Both enabled and loading come straight from the state, and the screen adds no
                // check of its own before sending Send; the navigation-bar inset keeps the button
                // above the system bar.
                CyrorioButton(
                    text = stringResource(Res.string.support_send),
                    onClick = { viewModel.onAction(FeedbackAction.Send) },
                    enabled = state.canSend,
                    loading = state.sending,
                    loadingText = stringResource(Res.string.support_sending),
                    modifier = Modifier
                        .fillMaxWidth()
                        .windowInsetsPadding(WindowInsets.navigationBars)
                        .padding(CyrorioTheme.spacing.s4),
                )
            }
        }

        // Ошибка показывается всплывающим тостом поверх формы.
        Toast(
            message = state.error?.let { ToastMessage(it.resolve(), Notice.Error) },
            onDismiss = { viewModel.onAction(FeedbackAction.ErrorShown) },
        )
    }
}

@Composable
private fun FeedbackForm(
    state: FeedbackState,
    onAction: (FeedbackAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Any kind other than Idea counts as a bug here, so the placeholder and the device hint both
    // follow this flag.
    val isBug = state.kind != TicketKind.Idea
    // Scrolling is applied before padding, so the padding scrolls with the content; the kind
    // toggle maps both ways by position, selecting with kind.ordinal and turning the tapped index
    // back through TicketKind.entries[index], so the two labels must stay index-aligned with the
    // enum.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s4),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s4),
    ) {
        // Тумблер вида обращения; варианты в порядке TicketKind.entries.
        Segmented(
            label = stringResource(Res.string.support_kind_label),
            options = listOf(
                stringResource(Res.string.support_kind_bug),
                stringResource(Res.string.support_kind_idea),
            ),
            selected = state.kind.ordinal,
            onSelect = { onAction(FeedbackAction.Kind(TicketKind.entries[it])) },
        )

        // Every keystroke is forwarded as a Text action, and the field shows whatever text the
        // state holds.
        TicketText(
            text = state.text,
            placeholder = stringResource(
                if (isBug) Res.string.support_placeholder_bug
                else Res.string.support_placeholder_idea,
            ),
            onChange = { onAction(FeedbackAction.Text(it)) },
        )

        // The shot row gets the whole state because it reads the list and the shotsFull flag.
        Shots(state = state, onAction = onAction)

        // The device hint is added only for bug reports, so switching to Idea removes it from the
        // form.
        if (isBug) DeviceHint()
    }
}

/** Многострочное поле описания: рамка фокуса, плейсхолдер и счётчик под полем. */
@Composable
private fun TicketText(text: String, placeholder: String, onChange: (String) -> Unit) {
    val colors = CyrorioTheme.colors
    // Remembered per composition and updated only by onFocusChanged, this flag drives FieldFrame's
    // focused frame.
    var focused by remember { mutableStateOf(false) }

    // No label is passed, so the placeholder inside the field is the only prompt.
    FieldFrame(label = null, focused = focused, minHeight = 140.dp) {
        Column(Modifier.weight(1f)) {
            Box {
                // The placeholder sits under the text field in the same Box and disappears with
                // the first character, because it is drawn only while text is empty.
                if (text.isEmpty()) {
                    Text(placeholder, color = colors.inkMuted, style = CyrorioTheme.typography.body)
                }
                // Multi-line input with sentence capitalization; minLines keeps at least
                // TEXT_MIN_LINES rows of height even when empty.
                BasicTextField(
                    value = text,
                    onValueChange = onChange,
                    singleLine = false,
                    minLines = TEXT_MIN_LINES,
                    textStyle = CyrorioTheme.typography.body.copy(color = colors.ink),
                    keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences),
                    cursorBrush = SolidColor(colors.accent),
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged { focused = it.isFocused },
                )
            }
            // The limit of TICKET_TEXT_MAX is only displayed; onChange forwards every edit unchanged,
            // so this field does not stop longer input.
            Text(
                stringResource(Res.string.support_counter, text.length, TICKET_TEXT_MAX),
                color = colors.inkMuted,
                style = CyrorioTheme.typography.footnote,
                textAlign = TextAlign.End,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = CyrorioTheme.spacing.s1),
            )
        }
    }
}

/** Ряд скринов: добавленные с удалением и плитка-добавление; у потолка — подсказка. */
@Composable
private fun Shots(state: FeedbackState, onAction: (FeedbackAction) -> Unit) {
    val colors = CyrorioTheme.colors
    // The picker is given 2048 as maxSide; a null result is dropped, and any non-null bytes become
    // an AddShot action, so cancelling the picker changes nothing.
    val addShot = rememberPhotoPicker(maxSide = 2048) {
        it?.let { bytes -> onAction(FeedbackAction.AddShot(bytes)) }
    }

    Column(verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2)) {
        Text(
            stringResource(Res.string.support_shots_label),
            color = colors.inkMuted,
            style = CyrorioTheme.typography.footnote,
            modifier = Modifier.padding(start = CyrorioTheme.spacing.s1),
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
            verticalAlignment = Alignment.Top,
            modifier = Modifier.padding(top = CyrorioTheme.spacing.s2),
        ) {
            // Each thumbnail captures its position at composition time, so RemoveShot names an
            // index in the current list; after a removal the row recomposes and the remaining
            // shots get new indexes, e.g. removing index 0 of three makes the old index 2 become
            // 1.
            state.shots.forEachIndexed { index, bytes ->
                ShotThumb(
                    jpeg = bytes,
                    width = SHOT_WIDE,
                    onRemove = { onAction(FeedbackAction.RemoveShot(index)) },
                )
            }
            // На пределе плитка скрывается; подсказка под рядом объясняет почему.
            if (!state.shotsFull) {
                // The add tile receives the current count, and its click opens the picker set up
                // above.
                ShotAddTile(count = state.shots.size, onClick = addShot)
            }
        }
        // The explanation appears below the row only when the add tile is hidden, so the two never
        // show together.
        if (state.shotsFull) {
            Text(
                stringResource(Res.string.support_shots_full),
                color = colors.inkMuted,
                style = CyrorioTheme.typography.footnote,
                modifier = Modifier.padding(start = CyrorioTheme.spacing.s1),
            )
        }
    }
}

/** Плашка-подсказка к баг-репорту со значком помощи. */
@Composable
private fun DeviceHint() {
    val colors = CyrorioTheme.colors
    Row(
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        verticalAlignment = Alignment.Top,
        modifier = Modifier.padding(horizontal = CyrorioTheme.spacing.s1),
    ) {
        // The icon is decorative with no content description, and the text beside it carries the
        // meaning for accessibility.
        Icon(
            CyrorioIcons.help,
            contentDescription = null,
            tint = colors.inkMuted,
            modifier = Modifier.size(CyrorioTheme.sizes.iconSm),
        )
        Text(
            stringResource(Res.string.support_device_hint),
            color = colors.inkMuted,
            style = CyrorioTheme.typography.footnote,
        )
    }
}

/** Завершение: успех, куда смотреть обращение, и возврат. */
@Composable
private fun SentBody(onTickets: () -> Unit, onDone: () -> Unit) {
    // Success layout: a check badge, a title and an explanation at the top, with two buttons
    // pushed to the bottom.
    val colors = CyrorioTheme.colors
    Column(
        modifier = Modifier.fillMaxSize().padding(CyrorioTheme.spacing.s4),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
    ) {
        // An 88.dp rounded badge in the success notice colors, centered horizontally around the
        // check icon.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .padding(top = CyrorioTheme.spacing.s6)
                .size(88.dp)
                .align(Alignment.CenterHorizontally)
                .background(colors.notice.success.bg, CyrorioTheme.shapes.xl),
        ) {
            Icon(
                CyrorioIcons.check,
                contentDescription = null,
                tint = colors.notice.success.ink,
                modifier = Modifier.size(42.dp),
            )
        }
        Text(
            stringResource(Res.string.support_sent_title),
            color = colors.ink,
            style = CyrorioTheme.typography.title3,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = CyrorioTheme.spacing.s2),
        )
        Text(
            stringResource(Res.string.support_sent_text),
            color = colors.inkMuted,
            style = CyrorioTheme.typography.callout,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
        )

        // This empty weighted Box takes up the free height, pushing the two buttons to the bottom
        // of the screen.
        Box(Modifier.weight(1f))

        // A secondary button that leads to the ticket list through the caller's onTickets.
        CyrorioButton(
            text = stringResource(Res.string.tickets_title),
            onClick = onTickets,
            style = ButtonStyle.Secondary,
            modifier = Modifier.fillMaxWidth(),
        )
        // Done calls the same onClose the header's back button uses, and only this last button
        // takes the navigation-bar inset because it sits lowest.
        CyrorioButton(
            text = stringResource(Res.string.support_done),
            onClick = onDone,
            modifier = Modifier
                .fillMaxWidth()
                .windowInsetsPadding(WindowInsets.navigationBars),
        )
    }
}
