/*
 * Renders the place-poll card from an EventPoll and the caller's flags, and sends each tap, long
 * press and toggle to a PlacePollCallbacks handler. PlacePollSection works out once whether the
 * poll is open, meaning neither closed nor cancelled. That value enables the option toggles,
 * allows option removal, lets the footer offer suggesting, and gates the owner's choose button.
 * Each option row draws its vote share as a bar sized by the option's votes divided by the voter
 * count, with PlaceText showing the name and address. No remembered state is kept, so everything
 * on screen comes straight from the poll and the flags on each recomposition.
 */
package ru.cyrorio.app.feature.poll

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.place_no_address
import cyrorio.shared.generated.resources.place_poll_cancelled
import cyrorio.shared.generated.resources.place_poll_no_votes
import cyrorio.shared.generated.resources.place_poll_open
import cyrorio.shared.generated.resources.place_poll_suggest
import cyrorio.shared.generated.resources.place_poll_tag
import cyrorio.shared.generated.resources.place_poll_tie
import cyrorio.shared.generated.resources.place_poll_visible
import cyrorio.shared.generated.resources.poll_choose
import cyrorio.shared.generated.resources.poll_option_votes
import cyrorio.shared.generated.resources.poll_tag_closed
import cyrorio.shared.generated.resources.poll_votes
import cyrorio.shared.generated.resources.polls_place_question

import ru.cyrorio.app.core.designsystem.ButtonStyle
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.section

/**
 * Place poll card: header, status note, one row per option and the footer with the results
 * and suggest links. While the poll is open, the owner also gets a button to pick the result.
 */
@Composable
internal fun PlacePollSection(
    poll: EventPoll,
    isOwner: Boolean,
    cancelled: Boolean,
    busy: Boolean,
    on: PlacePollCallbacks,
) {
    // A closed poll and a cancelled one both count as not open. Toggles are further disabled while
    // busy is true.
    val open = !poll.closed && !cancelled
    Column(
        Modifier
            .fillMaxWidth()
            .clip(CyrorioTheme.shapes.lg)
            .background(CyrorioTheme.colors.bgRaised)
            .padding(CyrorioTheme.spacing.s4),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
    ) {
        // The header gets !open, so a cancelled poll shows the closed tag too, even if poll.closed
        // is false.
        PlaceHeader(closed = !open)
        // The note is skipped entirely when placeNote returns null, so no empty line takes up
        // spacing.
        placeNote(poll, cancelled)?.let {
            Text(
                it,
                color = CyrorioTheme.colors.inkMuted,
                style = CyrorioTheme.typography.footnote,
            )
        }
        // Options of a cancelled poll stay visible but faded.
        Column(
            Modifier.alpha(if (cancelled) FROZEN else 1f),
            verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        ) {
            // Coercing to at least 1 avoids dividing by zero. With 0 voters every share is 0/1 =
            // 0, and with 3 of 4 voters an option's share is 0.75.
            val total = poll.voters.coerceAtLeast(1)
            // The options keep the order of poll.options. The chosen border goes only to the
            // option whose id equals poll.chosenId.
            poll.options.forEach { choice ->
                PlaceOptionRow(
                    choice = choice,
                    share = choice.votes.toFloat() / total,
                    chosen = choice.id == poll.chosenId,
                    enabled = open && !busy,
                    multiple = poll.multiple,
                    onToggle = { on.onToggle(choice) },
                    onOpen = choice.place?.id?.let { { on.onOpen(choice) } },
                    onRemove = if (open) on.onRemove(choice) else null,
                )
            }
        }
        // A cancelled poll has no footer at all. Suggesting needs an open poll and either
        // poll.suggestions or ownership.
        if (!cancelled) PlaceFooter(poll, canSuggest = open && (poll.suggestions || isOwner), on)
        // The owner's choose button shows only while the poll is open and has at least one option.
        // It is disabled while busy and calls on.onClose.
        if (open && isOwner && poll.options.isNotEmpty()) {
            CyrorioButton(
                stringResource(Res.string.poll_choose),
                onClick = on.onClose,
                modifier = Modifier.fillMaxWidth(),
                style = ButtonStyle.Secondary,
                enabled = !busy,
            )
        }
    }
}

/**
 * Status line under the header: the poll was cancelled, there is a tie between the leaders, or
 * the user has not voted yet. Null when there is nothing to say.
 */
@Composable
private fun placeNote(poll: EventPoll, cancelled: Boolean): String? = when {
    // Cancellation is checked first, so a cancelled poll shows this note even if it is also
    // closed.
    cancelled -> stringResource(Res.string.place_poll_cancelled)
    // A closed poll shows no note, even when it is tied or the user never voted.
    poll.closed -> null
    // This branch relies on leaders being non-empty whenever tie is true. It passes the leader
    // count and a plural phrase for the first leader's votes, so two leaders with 3 votes each
    // give the count 2 and the plural form for 3.
    poll.tie -> {
        val votes = poll.leaders.first().votes
        stringResource(
            Res.string.place_poll_tie,
            poll.leaders.size,
            pluralStringResource(Res.plurals.poll_votes, votes, votes),
        )
    }
    // Reached only for an open, untied poll where the user has cast no vote.
    poll.myVotes.isEmpty() -> stringResource(Res.string.place_poll_visible)
    else -> null
}

@Composable
private fun PlaceHeader(closed: Boolean) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The weight lets the question take all width left after the tag, so the tag stays at the
        // end.
        Text(
            stringResource(Res.string.polls_place_question),
            Modifier.weight(1f),
            color = CyrorioTheme.colors.ink,
            style = CyrorioTheme.typography.section,
        )
        Text(
            stringResource(
                if (closed) Res.string.poll_tag_closed else Res.string.place_poll_tag,
            ),
            Modifier
                .clip(CircleShape)
                .background(CyrorioTheme.colors.bgFill)
                .padding(
                    horizontal = CyrorioTheme.spacing.s3,
                    vertical = CyrorioTheme.spacing.s1,
                ),
            color = CyrorioTheme.colors.ink,
            style = CyrorioTheme.typography.caption,
        )
    }
}

/**
 * One option: its vote share drawn as a tinted bar behind the whole row, a checkbox toggle and
 * the place body. The chosen option gets a 2dp accent border.
 */
@Composable
private fun PlaceOptionRow(
    choice: PollChoice,
    share: Float,
    chosen: Boolean,
    enabled: Boolean,
    multiple: Boolean,
    onToggle: () -> Unit,
    onOpen: (() -> Unit)?,
    onRemove: (() -> Unit)?,
) {
    // The name falls back to choice.label when there is no place or its name is blank. An option
    // without a place gets an empty address, which PlaceText shows as the no-address note.
    val name = choice.place?.name?.takeIf { it.isNotBlank() } ?: choice.label
    val address = choice.place?.address.orEmpty()
    Box(
        Modifier
            .fillMaxWidth()
            .heightIn(min = CyrorioTheme.sizes.control)
            .clip(CyrorioTheme.shapes.md)
            .background(CyrorioTheme.colors.bgFill)
            .then(
                if (chosen) {
                    // The border uses the same md shape as the clip, so its outline follows the
                    // rounded background.
                    Modifier.border(
                        2.dp,
                        CyrorioTheme.colors.accent,
                        CyrorioTheme.shapes.md,
                    )
                } else {
                    Modifier
                },
            ),
    ) {
        // Only the bar is translucent; the text and check on top keep full ink.
        Box(Modifier.matchParentSize()) {
            // The bar is drawn before the Row, so the text paints over it. For a share of 0.75,
            // the bar covers three quarters of the row width from the start edge. Clamping keeps
            // any out-of-range share within the row.
            Box(
                Modifier
                    .fillMaxWidth(share.coerceIn(0f, 1f))
                    .fillMaxHeight()
                    .background(CyrorioTheme.colors.accent.copy(alpha = BAR_ALPHA)),
            )
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The label is built here in composition because stringResource cannot be called
            // inside the semantics block. It replaces what accessibility services read for the
            // checkbox.
            val votesLabel = stringResource(Res.string.poll_option_votes, name, choice.votes)
            // Only this fixed-size box reacts to the vote toggle. The toggleable value reflects
            // choice.mine, and the actual state change is left to the caller's onToggle.
            Box(
                Modifier
                    .size(CyrorioTheme.sizes.row)
                    .toggleable(
                        value = choice.mine,
                        enabled = enabled,
                        role = Role.Checkbox,
                        onValueChange = { onToggle() },
                    )
                    .semantics {
                        contentDescription = votesLabel
                    },
                contentAlignment = Alignment.Center,
            ) { PollCheck(choice.mine, multiple) }
            // The body takes all width left after the fixed check box.
            OptionBody(name, address, choice.votes, onOpen, onRemove, Modifier.weight(1f))
        }
    }
}

/**
 * Name, address and vote count of an option. A tap opens the place, a long press removes the
 * option; the chevron is shown only when the place can be opened.
 */
@Composable
private fun OptionBody(
    name: String,
    address: String,
    votes: Int,
    onOpen: (() -> Unit)?,
    onRemove: (() -> Unit)?,
    modifier: Modifier,
) {
    // Like votesLabel, this is read here in composition so it is ready for the semantics block
    // below.
    val openLabel = stringResource(Res.string.place_poll_open, name)
    Row(
        modifier
            .then(
                if (onOpen == null && onRemove == null) {
                    Modifier
                } else {
                    Modifier
                        .combinedClickable(
                            role = Role.Button,
                            onLongClick = onRemove,
                            onClick = { onOpen?.invoke() },
                        )
                        .semantics {
                            // The open description is set only when a tap actually opens
                            // something.
                            if (onOpen != null) {
                                contentDescription = openLabel
                            }
                        }
                },
            )
            .padding(
                top = CyrorioTheme.spacing.s3,
                end = CyrorioTheme.spacing.s3,
                bottom = CyrorioTheme.spacing.s3,
            ),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        PlaceText(name, address, Modifier.weight(1f))
        Text(
            votes.toString(),
            color = CyrorioTheme.colors.ink,
            style = CyrorioTheme.typography.headline,
        )
        // The chevron marks the rows where a tap opens the place. It has no content description
        // because the row's semantics already carry the open label.
        if (onOpen != null) {
            Icon(
                CyrorioIcons.chevronRight,
                null,
                Modifier.size(CyrorioTheme.sizes.iconSm),
                tint = CyrorioTheme.colors.inkMuted,
            )
        }
    }
}

/**
 * The place's name and address. When the address is blank, a semibold "no address" note takes
 * its line instead.
 */
@Composable
fun PlaceText(name: String, address: String, modifier: Modifier = Modifier) {
    Column(modifier) {
        Text(
            name,
            color = CyrorioTheme.colors.ink,
            style = CyrorioTheme.typography.body,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        // A whitespace-only address also counts as blank and gets the note.
        if (address.isNotBlank()) {
            Text(
                address,
                color = CyrorioTheme.colors.inkMuted,
                style = CyrorioTheme.typography.subhead,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        } else {
            // The note keeps one line but sets no ellipsis, unlike the address line.
            Text(
                stringResource(Res.string.place_no_address),
                color = CyrorioTheme.colors.inkMuted,
                style = CyrorioTheme.typography.subhead.copy(fontWeight = FontWeight.SemiBold),
                maxLines = 1,
            )
        }
    }
}

/**
 * Bottom row: the voter count as a link to the results (or a no-votes note), plus the suggest
 * link when suggesting is allowed.
 */
@Composable
private fun PlaceFooter(poll: EventPoll, canSuggest: Boolean, on: PlacePollCallbacks) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // With no voters, a plain note takes the place of the results link, so results cannot be
        // opened from here.
        if (poll.voters == 0) {
            Text(
                stringResource(Res.string.place_poll_no_votes),
                Modifier.weight(1f),
                color = CyrorioTheme.colors.inkMuted,
                style = CyrorioTheme.typography.footnote,
            )
        } else {
            // The weighted box keeps the suggest link pushed to the row's end whatever the link's
            // length.
            Box(Modifier.weight(1f)) {
                ResultsLink(
                    pluralStringResource(Res.plurals.poll_votes, poll.voters, poll.voters),
                    on.onResults,
                )
            }
        }
        if (canSuggest) {
            // The padding has no end side, so the link text lines up with the card's inner edge
            // while still getting a larger touch area.
            Text(
                stringResource(Res.string.place_poll_suggest),
                Modifier
                    .clip(CyrorioTheme.shapes.sm)
                    .clickable(role = Role.Button, onClick = on.onSuggest)
                    .padding(
                        start = CyrorioTheme.spacing.s2,
                        top = CyrorioTheme.spacing.s2,
                        bottom = CyrorioTheme.spacing.s2,
                    ),
                color = CyrorioTheme.colors.accentInk,
                style = CyrorioTheme.typography.subhead,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

// Opacity of the vote-share bar and of a cancelled poll's options.
private const val BAR_ALPHA = 0.28f
/**
 * FROZEN fades the whole options column, bars included. In a cancelled poll, a bar's effective
 * opacity is therefore about 0.28 × 0.5 = 0.14.
 */
private const val FROZEN = 0.5f
