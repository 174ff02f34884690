/*
 * Draws the event page's info card from an EventDetail: a date row, a place row and, when present,
 * a dress-code row, plus a separate row of counter pills. InfoCard hands the whole DateExtras to
 * DateRow but only its heart and placeVoting to PlaceRow. PlaceRow turns the place name, the
 * callbacks and the voting count into a few flags. placeTexts, placeSubtitle and placeLink use
 * those flags to pick the strings, so the flags and the strings stay consistent. InfoRow supplies
 * the shared icon-tile layout. The only remembered state is the sheet anchor that ties the place
 * sheet to its row.
 */
package ru.cyrorio.app.feature.event

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.event_dress
import cyrorio.shared.generated.resources.event_open_maps
import cyrorio.shared.generated.resources.event_place_changed
import cyrorio.shared.generated.resources.event_place_changed_was
import cyrorio.shared.generated.resources.event_place_mark
import cyrorio.shared.generated.resources.event_place_none
import cyrorio.shared.generated.resources.event_place_none_guest
import cyrorio.shared.generated.resources.event_place_none_owner
import cyrorio.shared.generated.resources.event_place_voting
import cyrorio.shared.generated.resources.event_place_voting_sub

import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.ListDivider
import ru.cyrorio.app.core.designsystem.CyrorioIcon
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.SheetAnchor
import ru.cyrorio.app.core.designsystem.rememberSheetAnchor
import ru.cyrorio.app.core.designsystem.sheetAnchor
import ru.cyrorio.app.feature.events.repeatTag
import ru.cyrorio.app.feature.place.FavoriteButton

/**
 * The info card of the event page: the date row, the place row and, when the
 * event has one, the dress code.
 */
@Composable
fun InfoCard(
    detail: EventDetail,
    onPlace: ((SheetAnchor) -> Unit)?,
    onAddPlace: (() -> Unit)? = null,
    extras: DateExtras = DateExtras(null, null, {}),
) {
    val c = CyrorioTheme.colors
    Column(
        Modifier.fillMaxWidth().clip(CyrorioTheme.shapes.lg).background(c.bgRaised),
    ) {
        // The date row always comes first; the dividers between rows all use the same 80.dp inset.
        DateRow(detail, extras)
        ListDivider(inset = 80.dp)
        PlaceRow(detail, onPlace, onAddPlace, extras.heart, extras.placeVoting)
        // A dress code of only whitespace counts as absent, and its divider is skipped with it, so
        // the card never ends on a divider.
        if (detail.dressCode.isNotBlank()) {
            ListDivider(inset = 80.dp)
            InfoRow(CyrorioIcons.shirt) {
                Text(
                    stringResource(Res.string.event_dress).uppercase(),
                    style = CyrorioTheme.typography.footnote,
                    color = c.inkMuted,
                )
                Text(
                    detail.dressCode,
                    style = CyrorioTheme.typography.body,
                    color = c.ink,
                    maxLines = 3,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/**
 * The date block: a weekday/day tile next to the date lines, followed by the
 * extra lines from [DateExtras].
 */
@Composable
private fun DateRow(detail: EventDetail, extras: DateExtras) {
    val c = CyrorioTheme.colors
    // dateLines supplies the tile text (weekday, day) and the headline and subline (main, sub)
    // used below.
    val lines = dateLines(detail)
    Row(
        Modifier.fillMaxWidth().padding(
            horizontal = CyrorioTheme.spacing.s4,
            vertical = CyrorioTheme.spacing.s3,
        ),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s4),
        verticalAlignment = Alignment.Top,
    ) {
        Column(
            Modifier.size(52.dp).background(c.bgFill, CyrorioTheme.shapes.md),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // An empty weekday is left out rather than drawn as a blank line, so the day alone is
            // centered by Arrangement.Center.
            if (lines.weekday.isNotEmpty()) {
                Text(
                    lines.weekday,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 13.sp,
                    color = c.dangerInk,
                )
            }
            Text(
                lines.day,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 24.sp,
                color = c.ink,
                textAlign = TextAlign.Center,
            )
        }
        // weight(1f) gives the text column all the width left after the fixed 52.dp tile and the
        // spacing.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(
                lines.main,
                style = CyrorioTheme.typography.headline,
                color = c.ink,
            )
            // The repeat tag rides on the line it qualifies: "в 11:00 · по средам".
            val repeatTag = if (detail.item.repeating && !detail.item.cancelled) {
                // The tag is only computed for repeating events that are not cancelled, so a
                // cancelled series shows just its date line.
                repeatTag(detail.item)
            } else {
                null
            }
            // listOfNotNull drops a missing part before joining. For example, sub "в 11:00" and a
            // null tag give just "в 11:00". If both are null the subline is "" and the Text is
            // still composed.
            val subline = listOfNotNull(lines.sub, repeatTag).joinToString(" · ")
            Text(
                subline,
                style = CyrorioTheme.typography.subhead,
                color = c.inkMuted,
            )
            // Extra lines from DateExtras stack under the subline in the same column, 2.dp apart.
            DateExtrasLines(detail, extras)
        }
    }
}

/**
 * The place block: the place name (or the voting / no-place state), its
 * subtitle, the place-changed note, one link and the "how to find" details.
 */
@Composable
private fun PlaceRow(
    detail: EventDetail,
    onPlace: ((SheetAnchor) -> Unit)?,
    onAddPlace: (() -> Unit)?,
    heart: PlaceHeart?,
    voting: Int?,
) {
    val c = CyrorioTheme.colors
    // Anchors the place sheet to this row.
    val sheetAnchor = rememberSheetAnchor()
    // A non-blank placeName wins. Otherwise the address stands in as the title, and that choice
    // decides every flag below.
    val addr = detail.placeName.ifBlank { detail.address }
    val hasAddr = addr.isNotBlank()
    val hasMaps = onPlace != null
    // The voting state needs no place and a non-null count; a count of 0 still counts as voting.
    val hasVoting = !hasAddr && voting != null
    // Marking is offered only when there is no place, no vote and a callback to handle it.
    val canMark = !hasAddr && !hasVoting && onAddPlace != null

    val (title, subtitle) = placeTexts(detail, addr, voting)
    // onPlace takes priority and is wrapped so it receives this row's anchor. Otherwise onAddPlace
    // is used only when canMark holds; with neither, the row gets no click handler.
    val rowAction: (() -> Unit)? =
        onPlace?.let { { it(sheetAnchor) } } ?: if (canMark) onAddPlace else null

    InfoRow(
        CyrorioIcons.pin,
        modifier = Modifier.sheetAnchor(sheetAnchor),
        onClick = rowAction,
        trailing = heart?.let {
            {
                FavoriteButton(
                    on = it.on,
                    onClick = it.onToggle,
                )
            }
        },
    ) {
        // Muted ink marks the no-place state; a named place and the voting title both use full
        // ink.
        Text(
            title,
            style = CyrorioTheme.typography.headline,
            color = if (hasAddr || hasVoting) c.ink else c.inkMuted,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        // A blank subtitle is dropped rather than leaving an empty line, for example when the
        // address already serves as the title.
        if (subtitle.isNotBlank()) {
            Text(
                subtitle,
                style = CyrorioTheme.typography.subhead,
                color = c.inkMuted,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // The place-changed note and the find details only apply when there is a place to
        // describe.
        if (hasAddr) {
            PlaceChanged(detail)
        }
        // One link at most: "Открыть в картах" when the place can be opened, "Указать место"
        // when nobody has named one.
        placeLink(hasMaps, canMark)?.let { res ->
            Text(
                stringResource(res),
                modifier = Modifier.padding(top = 2.dp),
                style = CyrorioTheme.typography.subhead.copy(fontWeight = FontWeight.SemiBold),
                color = c.accentInk,
            )
        }
        // HowToFind comes after the link, so the link sits directly under the title block.
        if (hasAddr) {
            HowToFind(detail)
        }
    }
}

/** Title and subtitle of the place block. */
@Composable
private fun placeTexts(detail: EventDetail, name: String, voting: Int?): Pair<String, String> = when {
    // With a name, the subtitle comes from placeSubtitle with hasPlace = true.
    name.isNotBlank() -> name to placeSubtitle(detail, hasPlace = true)
    // voting serves as both the plural quantity and the format argument. For example, 3 selects
    // the form for 3 and inserts "3".
    voting != null -> stringResource(Res.string.event_place_voting) to pluralStringResource(
        Res.plurals.event_place_voting_sub, voting, voting,
    )
    else -> stringResource(Res.string.event_place_none) to placeSubtitle(detail, hasPlace = false)
}

/**
 * Warning line under the place when it was changed; hidden for cancelled or
 * finished events.
 */
@Composable
private fun PlaceChanged(detail: EventDetail) {
    // A null previousPlaceName means no change, so nothing is drawn.
    val changed = detail.previousPlaceName ?: return
    // Even a known change is hidden once the event is cancelled or over() reports true.
    if (detail.item.cancelled || detail.over()) return
    val c = CyrorioTheme.colors.notice.warning
    Column(modifier = Modifier.padding(top = 2.dp)) {
        ExtraLine(CyrorioIcons.moved, c.ink, c.ink, true) {
            // A blank previous name still shows the generic changed message; otherwise the old
            // name is inserted into the text.
            if (changed.isBlank()) stringResource(Res.string.event_place_changed)
            else stringResource(Res.string.event_place_changed_was, changed)
        }
    }
}

/**
 * Picks the place subtitle. For placeName "Кафе" with an address, the subtitle is that address.
 * When only the address exists it is already the title, so the subtitle is "". With no place,
 * owners and guests get different prompts based on item.isOwner.
 */
@Composable
private fun placeSubtitle(detail: EventDetail, hasPlace: Boolean): String = when {
    hasPlace && detail.placeName.isNotBlank() -> detail.address
    hasPlace -> ""
    detail.item.isOwner -> stringResource(Res.string.event_place_none_owner)
    else -> stringResource(Res.string.event_place_none_guest)
}

/** Label of the place block's one tappable link, or null if there is none. */
private fun placeLink(hasMaps: Boolean, canMark: Boolean): StringResource? = when {
    // Maps wins when both apply, for example onPlace set, no place and onAddPlace given. This
    // matches rowAction, which prefers onPlace in the same case.
    hasMaps -> Res.string.event_open_maps
    canMark -> Res.string.event_place_mark
    else -> null
}

/**
 * Shared info row: a tinted icon tile, a text column, and an optional
 * trailing slot. With [onClick] the whole row acts as a button.
 */
@Composable
private fun InfoRow(
    icon: CyrorioIcon,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    val c = CyrorioTheme.colors
    // clickable is applied before padding, so the whole padded row is the touch target and the
    // link text inside needs no handler of its own.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable(role = Role.Button, onClick = onClick) else Modifier)
            .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s3),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s4),
        verticalAlignment = Alignment.Top,
    ) {
        Box(
            modifier = Modifier
                .size(52.dp)
                .background(c.bgFill, CyrorioTheme.shapes.md),
            contentAlignment = Alignment.Center,
        ) {
            // The icon has a null contentDescription, so the row's text carries its meaning for
            // accessibility.
            Icon(
                icon,
                contentDescription = null,
                modifier = Modifier.size(CyrorioTheme.sizes.iconLg),
                tint = c.accentInk,
            )
        }
        // The minimum height keeps a single short line centered against the tall icon tile instead
        // of hugging the top.
        Column(
            modifier = Modifier.weight(1f).heightIn(min = CyrorioTheme.sizes.control),
            verticalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterVertically),
        ) {
            content()
        }
        // The trailing slot comes after the weighted column, which pushes it to the row's end
        // edge.
        trailing?.invoke()
    }
}

/** Counter pills, tinted by their [ChipTone]. */
@Composable
fun CountChips(chips: List<Pair<String, ChipTone>>) {
    val c = CyrorioTheme.colors
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
    ) {
        // Chips are drawn in list order and wrap onto new lines as FlowRow runs out of width.
        chips.forEach { (label, tone) ->
            val (bg, fg) = when (tone) {
                // Each tone maps to a background and foreground pair; fg colors both the label and
                // the dot.
                ChipTone.Go -> c.notice.success.bg to c.notice.success.ink
                ChipTone.Muted -> c.notice.neutral.bg to c.inkMuted
                ChipTone.Neutral -> c.bgFill to c.ink
            }
            Row(
                modifier = Modifier
                    .heightIn(min = 24.dp)
                    .background(bg, CircleShape)
                    .padding(horizontal = CyrorioTheme.spacing.s3),
                horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Only Go and Muted chips get the 6.dp status dot; Neutral chips show just the
                // label.
                if (tone != ChipTone.Neutral) {
                    Box(modifier = Modifier.size(6.dp).background(fg, CircleShape))
                }
                Text(
                    label,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = fg,
                )
            }
        }
    }
}
