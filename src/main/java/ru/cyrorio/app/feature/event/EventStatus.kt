/*
 * Composables for an event screen's header and status area: the title with its organizer line and
 * privacy tag, the answer card and answered row for replying to an invitation, the invite and
 * owner button rows, and a live card with a route pill. They read an EventDetail or EventState and
 * change nothing themselves. User actions leave only through the callbacks they are given, such as
 * onAction, onInvite, onChange or onRoute. The organizer line is the one part with a custom
 * layout, OrganizerLinePolicy, which chooses between one row and two stacked lines.
 */
package ru.cyrorio.app.feature.event

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.datetime.toLocalDateTime
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.*
import ru.cyrorio.app.core.designsystem.AvatarData
import ru.cyrorio.app.core.designsystem.ButtonStyle
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.SheetAnchor
import ru.cyrorio.app.core.designsystem.Avatar
import ru.cyrorio.app.core.designsystem.rememberSheetAnchor
import ru.cyrorio.app.core.designsystem.sheetAnchor
import ru.cyrorio.app.feature.events.firstNameOf
import ru.cyrorio.app.feature.events.Rsvp
import ru.cyrorio.app.feature.events.RsvpButtons
import ru.cyrorio.app.feature.events.zoneOf
import ru.cyrorio.app.feature.friends.LocalOpenPerson

/** Id of the placeholder the muted glyph occupies inside the title. */
private const val MUTED_ID = "muted"

/** Width basis used by the organizer line layout. */
internal val ORGANIZER_BASIS = 232.dp

/** The title block: the event title, with a muted glyph at its end when [muted], over the
 * organizer line. */
@Composable
fun TitleBlock(detail: EventDetail, muted: Boolean = false) {
    val colors = CyrorioTheme.colors
    val item = detail.item
    Column(
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        horizontalAlignment = Alignment.Start,
    ) {
        // The key passed to appendInlineContent must match the key in the inlineContent map below,
        // or the glyph is not drawn; "[muted]" is the alternate text for that span.
        val title = buildAnnotatedString {
            append(item.title)
            if (muted) appendInlineContent(MUTED_ID, "[muted]")
        }
        // A cancelled event keeps its title but shows it in the muted colour with a line through
        // it. The Placeholder reserves a 36 by 30 sp slot at the end of the title, and the 18 dp
        // icon is drawn inside that slot.
        Text(
            text = title,
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 34.sp,
            color = if (item.cancelled) colors.inkMuted else colors.ink,
            textDecoration = if (item.cancelled) TextDecoration.LineThrough else null,
            modifier = Modifier.semantics { heading() },
            // The muted glyph at the end of the title.
            inlineContent = mapOf(
                MUTED_ID to InlineTextContent(Placeholder(36.sp, 30.sp, PlaceholderVerticalAlign.Center)) {
                    Icon(
                        CyrorioIcons.mute,
                        contentDescription = stringResource(Res.string.event_muted_label),
                        modifier = Modifier.size(18.dp),
                        tint = CyrorioTheme.colors.inkMuted,
                    )
                },
            ),
        )
        OrganizerLine(detail)
    }
}

@Composable
private fun OrganizerLine(detail: EventDetail) {
    val colors = CyrorioTheme.colors
    val owner = detail.owner
    // When the viewer owns the event, the localized "you" string is shown in place of the owner's
    // name, but the avatar below still uses the owner's data.
    val name = if (detail.item.isOwner) stringResource(Res.string.event_you) else owner.name
    val line = stringResource(Res.string.event_organizer, name)
    // The username is dropped for the owner, so the row only becomes tappable when it leads to
    // someone else's profile.
    val ownerUsername = detail.ownerUsername?.takeIf { !detail.item.isOwner }
    // The last occurrence is searched so that template text matching the name is not highlighted.
    // For example, with the name "Or" in "Organizer: Or", the match is at index 11, not 0.
    val nameStart = line.lastIndexOf(name)
    val highlighted = buildAnnotatedString {
        append(line)
        // A result of -1 (the name does not appear as-is in the formatted line) or an empty name
        // leaves the line without a highlight instead of styling a wrong or empty range.
        if (nameStart >= 0 && name.isNotEmpty()) {
            addStyle(SpanStyle(color = colors.ink), nameStart, nameStart + name.length)
        }
    }
    val openPerson = LocalOpenPerson.current
    // The organizer row (tappable when it leads to another person's profile) and the privacy tag,
    // laid out by [OrganizerLinePolicy].
    Layout(
        content = {
            val organizerModifier = if (ownerUsername != null) Modifier.clickable(role = Role.Button) {
                openPerson(ownerUsername)
            } else {
                Modifier
            }
            Row(
                modifier = organizerModifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
            ) {
                Avatar(AvatarData(owner.name, owner.avatarUrl, owner.deleted), 24.dp)
                Text(
                    highlighted,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = CyrorioTheme.typography.subhead,
                    color = colors.inkMuted,
                )
            }
            PrivacyTag(open = detail.item.open)
        },
        measurePolicy = OrganizerLinePolicy,
    )
}

/** Measures both children at their natural width, then places them in one row, or stacks them
 * when the row overflows and neither child is wider than [ORGANIZER_BASIS]. */
private val OrganizerLinePolicy = MeasurePolicy { measurables, constraints ->
    val child = constraints.copy(minWidth = 0, maxWidth = Constraints.Infinity)
    // Each child is measured with no upper width bound, so the widths it reports are natural
    // widths. The code indexes pair[0] and pair[1], so it expects exactly the organizer row
    // followed by the tag.
    val pair = measurables.map { it.measure(child) }
    val natural = pair.sumOf { it.width }
    val widest = pair.maxOf { it.width }
    // Example: maxWidth 300 px, organizer 220 px, tag 100 px. Then natural is 320, which
    // overflows, and widest is 220, which is within a 232 px basis at density 1, so the two are
    // stacked. If the organizer were 250 px, it would exceed the basis and both would stay in one
    // 370 px row.
    val singleRow = natural <= constraints.maxWidth || widest > ORGANIZER_BASIS.roundToPx()
    if (singleRow) {
        // In the single row, both children are centred vertically on the taller one. For example,
        // heights 24 and 22 give a row 24 high with the tag at y = (24 - 22) / 2 = 1.
        val height = pair.maxOf { it.height }
        layout(natural, height) {
            pair[0].placeRelative(0, (height - pair[0].height) / 2)
            pair[1].placeRelative(pair[0].width, (height - pair[1].height) / 2)
        }
    } else {
        // When stacked, the height is the sum of both heights and the width is the wider child;
        // both children start at x = 0, with the tag directly under the organizer row.
        val height = pair.sumOf { it.height }
        layout(widest, height) {
            pair[0].placeRelative(0, 0)
            pair[1].placeRelative(0, pair[0].height)
        }
    }
}

/** The privacy tag: open or invite-only. */
@Composable
private fun PrivacyTag(open: Boolean) {
    val colors = CyrorioTheme.colors
    // The open variant uses the info notice background and the accent ink, is 2 dp taller and has
    // wider side padding; the invite-only variant uses the plain fill colour and ink.
    val background = if (open) colors.notice.info.bg else colors.bgFill
    val ink = if (open) colors.accentInk else colors.ink
    val minHeight = if (open) 24.dp else 22.dp
    val modifier = Modifier.heightIn(min = minHeight).background(background, CircleShape).padding(
        horizontal = if (open) CyrorioTheme.spacing.s3 else CyrorioTheme.spacing.s2,
        vertical = 0.dp,
    )
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
    ) {
        // Only the open variant has the small dot, drawn in the tag's ink colour.
        if (open) Box(Modifier.size(6.dp).background(ink, CircleShape))
        Text(
            text = stringResource(if (open) Res.string.event_privacy_open else Res.string.event_privacy_invite),
            fontSize = if (open) 13.sp else 12.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 0.sp,
            maxLines = 1,
            color = ink,
        )
    }
}

/** The answer zone for a viewer who hasn't answered yet: the invitation line and the join deadline
 * when there is one, over the three-way answer group. The invitation line is hidden while the
 * viewer is changing their answer. */
@Composable
fun AnswerCard(state: EventState, onAction: (EventAction) -> Unit) {
    val colors = CyrorioTheme.colors
    // Without a loaded detail the card renders nothing.
    val item = state.detail?.item ?: return
    Column(
        modifier = Modifier.fillMaxWidth().background(colors.bgRaised, CyrorioTheme.shapes.lg).padding(CyrorioTheme.spacing.s4),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s4),
    ) {
        // The invitation line also needs a non-blank owner name, since it shows only the first
        // name taken from it by firstNameOf.
        if (!state.changingAnswer && item.ownerName.isNotBlank()) {
            Text(
                stringResource(Res.string.event_invites_you, firstNameOf(item.ownerName)),
                style = CyrorioTheme.typography.headline,
                color = colors.ink,
            )
        }
        // The join deadline, when there is one.
        if (item.rsvp == Rsvp.Pending && item.startsAt != null) {
            // deadline() may return null, in which case no note is shown even for a pending answer
            // with a start time.
            item.deadline()?.let { DeadlineNote(it, DeadlineFor.Answer) }
        }
        // A tap on any answer is wrapped in EventAction.Answer and sent through onAction;
        // state.answering is passed in as the group's answered value.
        RsvpButtons(
            stringResource(Res.string.events_rsvp_group),
            { onAction(EventAction.Answer(it)) },
            answered = state.answering,
            compact = true,
        )
    }
}

/** The answered state: the answer pill, with the +1 button beside it when [plusOne] is given, and
 * a "change" link on the same line; the +1 hint sits below. */
@Composable
fun AnsweredRow(rsvp: Rsvp, plusOne: PlusOne? = null, onPlusOne: () -> Unit = {}, onChange: () -> Unit) {
    val colors = CyrorioTheme.colors
    // Only Going gets the go colours. Every value other than Going and Maybe, Pending included,
    // falls to the "no" label on the plain fill.
    val (label, background, ink) = when (rsvp) {
        Rsvp.Going -> Triple(stringResource(Res.string.events_badge_going), colors.go, colors.onGo)
        Rsvp.Maybe -> Triple(stringResource(Res.string.event_answer_maybe), colors.bgFill, colors.ink)
        else -> Triple(stringResource(Res.string.event_answer_no), colors.bgFill, colors.ink)
    }
    // With a +1 button present, the pill's end corners are cut down to 6 dp so it reads as one
    // joined control with the button across the 3 dp gap.
    val pillShape = if (plusOne == null) CircleShape else with(CyrorioTheme.shapes.pill) {
        copy(topEnd = CornerSize(6.dp), bottomEnd = CornerSize(6.dp))
    }
    Column(verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s1)) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier.height(IntrinsicSize.Min),
            ) {
                Box(
                    Modifier
                        .heightIn(min = CyrorioTheme.sizes.chip)
                        .background(background, pillShape)
                        .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(text = label, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, color = ink)
                }
                if (plusOne != null) {
                    Box(Modifier.width(3.dp))
                    PlusOneButton(plusOne, onPlusOne, Modifier.fillMaxHeight())
                }
            }
            // The weighted spacer takes all spare width, pushing the change link to the end of the
            // line.
            Box(Modifier.weight(1f))
            // The link gets at least the tap-target height. It is clipped before clickable so the
            // press feedback keeps to the small rounded shape, and the padding is inside the
            // clickable area.
            Text(
                stringResource(Res.string.event_change_answer),
                modifier = Modifier
                    .heightIn(min = CyrorioTheme.sizes.tap)
                    .clip(CyrorioTheme.shapes.sm)
                    .clickable(role = Role.Button, onClick = onChange)
                    .padding(horizontal = CyrorioTheme.spacing.s1, vertical = CyrorioTheme.spacing.s3),
                style = CyrorioTheme.typography.subhead.copy(fontWeight = FontWeight.SemiBold),
                color = colors.accentInk,
            )
        }
        // The hint is shown under the whole row and only when a +1 is offered.
        if (plusOne != null) PlusOneHint(plusOne)
    }
}

/** The invite action: a full-width secondary button. */
@Composable
fun InviteButton(state: EventState, onInvite: () -> Unit) {
    // Hidden while the viewer is changing their answer or an answer is being sent.
    if (state.changingAnswer || state.answering != null) return
    CyrorioButton(
        text = stringResource(Res.string.event_invite_friends),
        onClick = onInvite,
        modifier = Modifier.fillMaxWidth(),
        style = ButtonStyle.Secondary,
        icon = CyrorioIcons.personAdd,
    )
}

/** The organizer's action row: invite friends, taking the remaining width, then edit. */
@Composable
fun OwnerButtons(onInvite: () -> Unit, onEdit: () -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3), verticalAlignment = Alignment.Top) {
        // Invite takes all width left over after the edit button, which keeps its natural width.
        CyrorioButton(
            text = stringResource(Res.string.event_invite_friends),
            onClick = onInvite,
            modifier = Modifier.weight(1f),
            icon = CyrorioIcons.personAdd,
        )
        CyrorioButton(
            text = stringResource(Res.string.event_edit),
            onClick = onEdit,
            style = ButtonStyle.Secondary,
        )
    }
}

/** The live-progress card: a live dot and the start time, plus the route pill when [onRoute] is
 * given. Shows nothing when the event has no start time. */
@Composable
fun LiveCard(detail: EventDetail, onRoute: ((SheetAnchor) -> Unit)?) {
    val colors = CyrorioTheme.colors
    // The anchor is remembered before the early return. The same anchor both tags the route pill
    // through sheetAnchor and is handed to onRoute, so the caller gets the anchor attached to the
    // pill.
    val anchor = rememberSheetAnchor()
    val startsAt = detail.item.startsAt ?: return
    // The start time is shown as a clock time in the event's own time zone, as resolved by zoneOf,
    // not in the device's zone.
    val time = clock(startsAt.toLocalDateTime(zoneOf(detail.item.timezone)))
    Row(
        modifier = Modifier.fillMaxWidth().background(colors.bgRaised, CyrorioTheme.shapes.lg)
            .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
    ) {
        // The live dot.
        Box(Modifier.size(10.dp).background(colors.danger, CircleShape))
        Text(
            stringResource(Res.string.event_live, time),
            modifier = Modifier.weight(1f),
            style = CyrorioTheme.typography.subhead,
            fontWeight = FontWeight.SemiBold,
            color = colors.ink,
        )
        // The route pill is omitted when no onRoute handler is given.
        if (onRoute != null) {
            RoutePill(
                modifier = Modifier.sheetAnchor(anchor),
                onClick = { onRoute(anchor) },
            )
        }
    }
}

/** The accent route pill on the live card. */
@Composable
private fun RoutePill(
    modifier: Modifier,
    onClick: () -> Unit,
) {
    val colors = CyrorioTheme.colors
    // Clipping comes before background and clickable so that both the fill and the press feedback
    // stay inside the circle. The padding is applied last, so it sits inside the tappable area.
    Row(
        modifier = modifier
            .heightIn(min = 40.dp)
            .clip(CircleShape)
            .background(colors.accent)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = CyrorioTheme.spacing.s4),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
    ) {
        // The icon has no content description because the text label beside it already names the
        // action.
        Icon(CyrorioIcons.route, null, Modifier.size(CyrorioTheme.sizes.iconSm), colors.onAccent)
        Text(
            stringResource(Res.string.event_route),
            style = CyrorioTheme.typography.subhead,
            fontWeight = FontWeight.SemiBold,
            color = colors.onAccent,
            maxLines = 1,
        )
    }
}

/** Compact single-line pill. */
@Composable
fun SmallPill(
    text: String,
    background: androidx.compose.ui.graphics.Color,
    ink: androidx.compose.ui.graphics.Color,
) {
    // Unlike PrivacyTag, the colours come from the caller, and the text is kept to a single line
    // at caption size.
    Box(
        modifier = Modifier
            .heightIn(min = 24.dp)
            .background(background, CircleShape)
            .padding(horizontal = CyrorioTheme.spacing.s2, vertical = 3.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            style = CyrorioTheme.typography.caption,
            color = ink,
            maxLines = 1,
        )
    }
}
