/*
 * Renders an event's polls as a titled list of cards, with a create action and a message shown
 * when no polls exist. Data flows down from PollsState; user input goes back up as PollsAction
 * values through onAction, and through the onCreate, onMenu and onResults callbacks. Removing an
 * option takes two steps: a card's option row asks to remove it, the section stores the poll and
 * option as pending, and RemoveOptionConfirm asks the user to confirm before RemoveOption is sent.
 * Open polls list every option and a vote footer, while closed polls show one kept option and a
 * summary line that opens the results.
 */
package ru.cyrorio.app.feature.poll

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.poll_tag_closed
import cyrorio.shared.generated.resources.poll_votes
import cyrorio.shared.generated.resources.polls_add_option
import cyrorio.shared.generated.resources.polls_create
import cyrorio.shared.generated.resources.polls_empty
import cyrorio.shared.generated.resources.polls_menu_a11y
import cyrorio.shared.generated.resources.polls_more_options
import cyrorio.shared.generated.resources.polls_option_hint
import cyrorio.shared.generated.resources.polls_result
import cyrorio.shared.generated.resources.polls_tag_multiple
import cyrorio.shared.generated.resources.polls_tag_single
import cyrorio.shared.generated.resources.polls_title
import ru.cyrorio.app.core.designsystem.CyrorioTextField
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.section

/**
 * Caps the length of a suggested option's text; it is passed as maxLength to the field in Footer.
 */
private const val OPTION_MAX = 100

@Composable
fun PollsSection(
    state: PollsState,
    timezone: String,
    onAction: (PollsAction) -> Unit,
    onCreate: () -> Unit,
    onMenu: (EventPoll) -> Unit,
    onResults: (EventPoll) -> Unit,
    readOnly: Boolean = false,
    isOwner: Boolean = false,
) {
    val colors = CyrorioTheme.colors
    // Holds the poll and option awaiting confirmation; null means nothing is pending, so the label
    // given to RemoveOptionConfirm is null too, and onDismiss resets it to null.
    val removeTarget = remember { mutableStateOf<Pair<EventPoll, PollChoice>?>(null) }
    // Read once per composition, so the label and onConfirm refer to the same pending pair.
    val pending = removeTarget.value
    RemoveOptionConfirm(
        label = pending?.let { choiceLabel(it.second, timezone) },
        onConfirm = {
            pending?.let { (poll, option) ->
                onAction(PollsAction.RemoveOption(poll.id, option.id))
            }
        },
        onDismiss = { removeTarget.value = null },
    )
    Column(verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(Res.string.polls_title),
                style = CyrorioTheme.typography.section,
                color = colors.ink,
                modifier = Modifier.weight(1f),
            )
            // Read-only viewers cannot start a new poll.
            if (!readOnly) {
                Text(
                    text = stringResource(Res.string.polls_create),
                    style = CyrorioTheme.typography.subhead,
                    color = colors.accentInk,
                    modifier = Modifier
                        .clip(CyrorioTheme.shapes.sm)
                        .clickable(role = Role.Button, onClick = onCreate)
                        .padding(CyrorioTheme.spacing.s2),
                )
            }
        }
        // The empty message waits for state.loaded, so an unloaded list shows nothing instead of
        // claiming there are no polls.
        if (state.polls.isEmpty() && state.loaded) {
            Text(
                text = stringResource(Res.string.polls_empty),
                style = CyrorioTheme.typography.subhead,
                color = colors.inkMuted,
            )
        }
        // For each option, onRemoveRequest builds either a lambda that marks that option as
        // pending removal or null. A null value reaches PollOptionRow as onRemove. Whether removal
        // is offered is decided by canRemoveOption, using isOwner and state.myId.
        state.polls.forEach { poll ->
            PollCard(
                poll = poll,
                timezone = timezone,
                busy = poll.id in state.busy,
                readOnly = readOnly,
                onAction = onAction,
                onRemoveRequest = { option ->
                    if (!readOnly && canRemoveOption(poll, option, isOwner, state.myId)) {
                        { removeTarget.value = poll to option }
                    } else {
                        // A read-only section, or an option the viewer may not remove, gets no
                        // remove action.
                        null
                    }
                },
                onResults = { onResults(poll) },
                onMenu = { if (!readOnly) onMenu(poll) },
            )
        }
    }
}

/**
 * A long press gives haptic feedback and calls onMenu. onClick is empty and indication is null, so
 * a plain tap does nothing and shows no ripple. Taps still reach the option rows and the footer
 * inside the card.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun PollCard(
    poll: EventPoll,
    timezone: String,
    busy: Boolean,
    readOnly: Boolean,
    onAction: (PollsAction) -> Unit,
    onRemoveRequest: (PollChoice) -> (() -> Unit)?,
    onResults: () -> Unit,
    onMenu: () -> Unit,
) {
    val colors = CyrorioTheme.colors
    val haptic = LocalHapticFeedback.current
    val menuLabel = stringResource(Res.string.polls_menu_a11y)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(CyrorioTheme.shapes.lg)
            .background(colors.bgRaised)
            .combinedClickable(
                interactionSource = null,
                indication = null,
                onLongClickLabel = menuLabel,
                onLongClick = {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    onMenu()
                },
                onClick = {},
            )
            .padding(CyrorioTheme.spacing.s4),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        ) {
            // A blank question is replaced by a default string chosen by the poll's kind.
            Text(
                text = poll.question.ifBlank { stringResource(defaultQuestion(poll.kind)) },
                style = CyrorioTheme.typography.headline,
                color = colors.ink,
                modifier = Modifier.weight(1f),
            )
            Tag(poll)
        }
        // Clamped to 1 so shares never divide by zero. With 0 voters, every share is 0 / 1 = 0.
        // With 3 voters, an option with 2 votes gets 2 / 3 ≈ 0.67.
        val total = poll.voters.coerceAtLeast(1)
        // A closed poll shows only the chosen option, or the leader if none was chosen.
        val showcased = if (poll.closed) {
            // Uses the same chosen-or-leader fallback as ClosedFooter, so the row and the summary
            // name the same option.
            val kept = poll.chosenId ?: poll.leader?.id
            poll.options.filter { it.id == kept }
        } else {
            poll.options
        }
        // In a closed poll, every shown row is drawn as chosen. Rows accept input only when the
        // poll is open, not busy and not read-only.
        showcased.forEach { option ->
            PollOptionRow(
                option = option,
                label = choiceLabel(option, timezone),
                share = option.votes.toFloat() / total,
                chosen = poll.closed,
                enabled = !poll.closed && !busy && !readOnly,
                multiple = poll.multiple,
                onRemove = onRemoveRequest(option),
                onToggle = { onAction(PollsAction.Toggle(poll.id, option.id)) },
            )
        }
        Footer(poll, timezone, busy, readOnly, onAction, onResults)
    }
}

/**
 * A closed poll's tag wins over the single or multiple tag, whatever poll.multiple says.
 */
@Composable
private fun Tag(poll: EventPoll) {
    val colors = CyrorioTheme.colors
    val label = when {
        poll.closed -> "● ${stringResource(Res.string.poll_tag_closed)}"
        poll.multiple -> stringResource(Res.string.polls_tag_multiple)
        else -> stringResource(Res.string.polls_tag_single)
    }
    Text(
        text = label,
        style = CyrorioTheme.typography.caption,
        color = if (poll.closed) colors.inkMuted else colors.ink,
        modifier = Modifier
            .clip(CircleShape)
            .background(colors.bgFill)
            .padding(horizontal = CyrorioTheme.spacing.s3, vertical = CyrorioTheme.spacing.s1),
    )
}

/** Vote count and option suggestion under an open poll; closed polls get [ClosedFooter]. */
@Composable
private fun Footer(
    poll: EventPoll,
    timezone: String,
    busy: Boolean,
    readOnly: Boolean,
    onAction: (PollsAction) -> Unit,
    onResults: () -> Unit,
) {
    val colors = CyrorioTheme.colors
    // Both values are keyed by poll.id and saved across recreation. They are created before the
    // closed check, so every call of Footer creates them even when it goes on to show
    // ClosedFooter.
    val adding = rememberSaveable(poll.id) { mutableStateOf(false) }
    val draft = rememberSaveable(poll.id) { mutableStateOf("") }
    if (poll.closed) {
        ClosedFooter(poll, timezone, onResults)
        return
    }
    if (adding.value) {
        CyrorioTextField(
            value = draft.value,
            onValueChange = { draft.value = it },
            placeholder = stringResource(Res.string.polls_option_hint),
            enabled = !busy,
            singleLine = true,
            maxLength = OPTION_MAX,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                imeAction = ImeAction.Done,
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    if (draft.value.isNotBlank()) {
                        // A blank draft is not sent. In either case the draft is cleared and the
                        // field closes, so Done always returns to the vote row. The text is sent
                        // as typed, without trimming.
                        onAction(PollsAction.AddOption(poll.id, draft.value))
                    }
                    draft.value = ""
                    adding.value = false
                },
            ),
        )
        return
    }
    // poll.voters serves both as the plural quantity and as the number shown in the text.
    val votes = pluralStringResource(Res.plurals.poll_votes, poll.voters, poll.voters)
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The count opens Results only once someone has voted. With zero voters it is plain text.
        if (poll.voters > 0) {
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                ResultsLink(votes, onResults)
            }
        } else {
            Text(
                text = votes,
                style = CyrorioTheme.typography.footnote,
                color = colors.inkMuted,
                modifier = Modifier.weight(1f),
            )
        }
        // Adding options is offered only for Custom polls that allow suggestions, and only when
        // the section is editable.
        if (poll.suggestions && poll.kind == PollKind.Custom && !readOnly) {
            Text(
                text = stringResource(Res.string.polls_add_option),
                style = CyrorioTheme.typography.subhead,
                color = colors.accentInk,
                modifier = Modifier
                    .clip(CyrorioTheme.shapes.sm)
                    .clickable(role = Role.Button) { adding.value = true }
                    .padding(CyrorioTheme.spacing.s1),
            )
        }
    }
}

@Composable
private fun ClosedFooter(
    poll: EventPoll,
    timezone: String,
    onResults: () -> Unit,
) {
    val colors = CyrorioTheme.colors
    // Falls back to the leader when no option was chosen. If both are missing, chosen and result
    // end up null.
    val chosenId = poll.chosenId ?: poll.leader?.id
    val chosen = poll.options.firstOrNull { it.id == chosenId }
    // Counts every option except one. For example, 4 options give "3 more", while 1 option gives 0
    // and no label. The count does not depend on whether an option was found.
    val more = poll.options.size - 1
    val result = chosen?.let {
        stringResource(Res.string.polls_result, choiceLabel(it, timezone))
    }
    // Only a positive count gets a label, so a poll with one or zero options shows just the
    // result.
    val moreLabel = if (more > 0) {
        pluralStringResource(Res.plurals.polls_more_options, more, more)
    } else {
        null
    }
    Text(
        // The result and the count of the other options, as one line that opens Results.
        text = listOfNotNull(result, moreLabel).joinToString(" · "),
        style = CyrorioTheme.typography.footnote,
        color = colors.inkMuted,
        modifier = Modifier
            .clip(CyrorioTheme.shapes.sm)
            .clickable(role = Role.Button, onClick = onResults)
            .padding(vertical = CyrorioTheme.spacing.s2),
    )
}

/**
 * Date options are shown as pollDateLabel formats their start in the given timezone. Options
 * without a start use their stored label.
 */
@Composable
private fun choiceLabel(choice: PollChoice, timezone: String): String =
    choice.startsAt?.let { pollDateLabel(it, timezone) } ?: choice.label
