/*
 * Renders the "where" part of the event form, which shows either one chosen place or a list of
 * candidate places for a vote. WhereField reads everything from EventFormState.draft and changes
 * nothing itself. Every edit goes out as an EventFormAction through onAction, and the place picker
 * is opened through the caller's onOpen. Both the single-place branch and VotePlaces draw their
 * rows with PlaceLine. PlaceLine shows a "choose" prompt for a null place and otherwise hands off
 * to ChosenPlace for the title, the address and the remove button. VotePlacesHint goes under the
 * card only in vote mode and picks its message from the place count, the suggestion rule and the
 * form's error flag.
 */
package ru.cyrorio.app.feature.eventform

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.form_place_choose
import cyrorio.shared.generated.resources.form_place_remove
import cyrorio.shared.generated.resources.form_where
import cyrorio.shared.generated.resources.vote_place_toggle_text
import cyrorio.shared.generated.resources.vote_places_add
import cyrorio.shared.generated.resources.vote_places_full
import cyrorio.shared.generated.resources.vote_places_hint
import cyrorio.shared.generated.resources.vote_places_hint_none
import cyrorio.shared.generated.resources.vote_places_need
import cyrorio.shared.generated.resources.vote_places_remove
import cyrorio.shared.generated.resources.vote_suggest_places
import cyrorio.shared.generated.resources.vote_toggle
import ru.cyrorio.app.core.designsystem.GroupCard
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.ListDivider
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.feature.place.MAX_VOTE_PLACES
import ru.cyrorio.app.feature.place.PlacePick

/**
 * «Где»: одно место или голосование по месту (`PlaceVote`); тумблер решает, что показывать.
 */
@Composable
fun WhereField(
    state: EventFormState,
    onAction: (EventFormAction) -> Unit,
    onOpen: () -> Unit,
) {
    val draft = state.draft
    Column(verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2)) {
        SectionLabel(stringResource(Res.string.form_where))
        GroupCard {
            // Тумблер голосования показывается только при создании, не при правке.
            if (!state.editing) {
                // The switch reflects draft.placeVote and sends PlaceVote with the new boolean, so
                // the branch below flips only once the caller hands back a new state.
                SwitchRow(
                    stringResource(Res.string.vote_toggle),
                    stringResource(Res.string.vote_place_toggle_text),
                    draft.placeVote,
                    { onAction(EventFormAction.PlaceVote(it)) },
                )
                ListDivider(inset = 16.dp)
            }
            // In edit mode the switch is hidden, but draft.placeVote still picks the branch, so a
            // draft that already has a vote keeps showing its vote list.
            if (draft.placeVote) {
                VotePlaces(draft, onAction, onOpen)
            } else {
                // Removing sends Place(null), which turns this row back into the "choose" prompt.
                // onOpen stays set, so tapping the row opens the picker whether or not a place is
                // chosen.
                PlaceLine(
                    place = draft.place,
                    removeLabel = stringResource(Res.string.form_place_remove),
                    onOpen = onOpen,
                    onRemove = { onAction(EventFormAction.Place(null)) },
                )
            }
        }
        // The hint sits below the GroupCard rather than inside it, and it is drawn only in vote
        // mode.
        if (draft.placeVote) VotePlacesHint(state)
    }
}

/** Список вариантов голосования по месту и правила подбора. */
@Composable
private fun VotePlaces(
    draft: EventDraft,
    onAction: (EventFormAction) -> Unit,
    onOpen: () -> Unit,
) {
    // Vote rows get a null onOpen, so they can be removed but not re-picked. RemoveVotePlace
    // carries the pick itself to say which entry to drop.
    draft.votePlaces.forEach { pick ->
        PlaceLine(
            place = pick,
            removeLabel = stringResource(Res.string.vote_places_remove, pick.title()),
            onOpen = null,
            onRemove = { onAction(EventFormAction.RemoveVotePlace(pick)) },
        )
        // A divider follows every vote row, including the last, which separates it from the add
        // row or from the rules rows.
        ListDivider(inset = 72.dp)
    }
    // The add row disappears once MAX_VOTE_PLACES places are listed, so the picker cannot push the
    // list past the limit from here.
    if (draft.votePlaces.size < MAX_VOTE_PLACES) {
        // The add row opens the same picker as the single-place row, through onOpen.
        Text(
            text = stringResource(Res.string.vote_places_add),
            modifier = Modifier
                .fillMaxWidth()
                .clickable(role = Role.Button, onClick = onOpen)
                .heightIn(min = CyrorioTheme.sizes.row)
                .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s4),
            color = CyrorioTheme.colors.accentInk,
            style = CyrorioTheme.typography.body,
        )
        ListDivider(inset = 16.dp)
    }
    // The rules rows are shown in vote mode even when no places are listed. Edits go out as
    // PlaceVoteRulesChanged with the new rules value.
    VoteRulesRows(
        draft.placeVoteRules,
        stringResource(Res.string.vote_suggest_places),
        { onAction(EventFormAction.PlaceVoteRulesChanged(it)) },
    )
}

/** Подсказка под списком мест; один вариант без подбора считается ошибкой. */
@Composable
private fun VotePlacesHint(state: EventFormState) {
    val draft = state.draft
    val count = draft.votePlaces.size
    val suggest = draft.placeVoteRules.suggestions
    // && binds tighter than ||, so this reads as placeVoteError OR (exactly one place AND
    // suggestions off). With one place and suggestions off it is an error even if the flag is
    // false. With one place and suggestions on it is not.
    val error = state.placeVoteError || count == 1 && !suggest
    Text(
        text = when {
            error -> stringResource(Res.string.vote_places_need)
            count == 0 && suggest -> stringResource(Res.string.vote_places_hint_none)
            // Using >= rather than == also covers a list that is already above the limit.
            count >= MAX_VOTE_PLACES ->
                stringResource(Res.string.vote_places_full, MAX_VOTE_PLACES)
            else -> stringResource(Res.string.vote_places_hint, count, MAX_VOTE_PLACES)
        },
        modifier = Modifier.padding(horizontal = CyrorioTheme.spacing.s4),
        color = if (error) CyrorioTheme.colors.dangerInk else CyrorioTheme.colors.inkMuted,
        style = CyrorioTheme.typography.footnote,
    )
}

/**
 * Строка места. [onOpen] равен null у строки варианта голосования.
 */
@Composable
private fun PlaceLine(
    place: PlacePick?,
    removeLabel: String,
    onOpen: (() -> Unit)?,
    onRemove: () -> Unit,
) {
    val colors = CyrorioTheme.colors
    // The row is clickable only when onOpen is non-null. The clickable comes before padding, so
    // the padded area is part of the touch target too.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (onOpen != null) Modifier.clickable(role = Role.Button, onClick = onOpen) else Modifier)
            .heightIn(min = 60.dp)
            .padding(
                start = CyrorioTheme.spacing.s4,
                top = CyrorioTheme.spacing.s3,
                end = CyrorioTheme.spacing.s2,
                bottom = CyrorioTheme.spacing.s3,
            ),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(40.dp)
                .background(colors.bgFill, CyrorioTheme.shapes.md),
            contentAlignment = Alignment.Center,
        ) {
            // The pin is decorative, so it has no content description.
            Icon(
                CyrorioIcons.pin,
                contentDescription = null,
                modifier = Modifier.size(CyrorioTheme.sizes.iconLg),
                tint = colors.accentInk,
            )
        }
        // A null place shows the prompt text with a weight of 1 and a trailing chevron instead of
        // a remove button.
        if (place == null) {
            Text(
                text = stringResource(Res.string.form_place_choose),
                modifier = Modifier.weight(1f),
                color = colors.accentInk,
                style = CyrorioTheme.typography.body,
            )
            Icon(
                CyrorioIcons.chevronRight,
                contentDescription = null,
                modifier = Modifier
                    .padding(end = CyrorioTheme.spacing.s3)
                    .size(CyrorioTheme.sizes.iconMd),
                tint = colors.inkMuted,
            )
        } else {
            ChosenPlace(place, removeLabel, onRemove)
        }
    }
}

/**
 * ChosenPlace is a RowScope extension so it can use weight(1f) inside PlaceLine's Row. The text
 * column takes the leftover width, and the 44 dp remove button keeps its fixed size at the end of
 * the row.
 */
@Composable
private fun RowScope.ChosenPlace(place: PlacePick, removeLabel: String, onRemove: () -> Unit) {
    val colors = CyrorioTheme.colors
    Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.Top,
    ) {
        // The title is cut to one line with an ellipsis, so long names cannot push the remove
        // button out of the row.
        Text(
            text = place.title(),
            color = colors.ink,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = CyrorioTheme.typography.headline,
        )
        // The address line appears only when both the name and the address are non-blank. When the
        // name is blank, title() already shows the address, so it would otherwise appear twice.
        if (place.name.isNotBlank() && place.address.isNotBlank()) {
            Text(
                text = place.address,
                color = colors.inkMuted,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = CyrorioTheme.typography.subhead,
            )
        }
    }
    // The 44 dp circle is the tap target for removal. Its semantics carry removeLabel, while the
    // close icon inside has a null description, so accessibility services announce the label only
    // once.
    Box(
        modifier = Modifier
            .size(44.dp)
            .clip(CircleShape)
            .clickable(role = Role.Button, onClick = onRemove)
            .semantics { contentDescription = removeLabel },
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            CyrorioIcons.close,
            contentDescription = null,
            modifier = Modifier.size(CyrorioTheme.sizes.iconMd),
            tint = colors.inkMuted,
        )
    }
}

/** Название места, а если оно пустое — адрес. */
private fun PlacePick.title(): String = if (name.isBlank()) address else name
