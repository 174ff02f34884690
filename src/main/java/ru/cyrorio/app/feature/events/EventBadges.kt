package ru.cyrorio.app.feature.events

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.events_answer
import cyrorio.shared.generated.resources.events_badge_cancelled
import cyrorio.shared.generated.resources.events_badge_going
import cyrorio.shared.generated.resources.events_badge_pending
import cyrorio.shared.generated.resources.events_join_declined
import cyrorio.shared.generated.resources.events_join_sent
import cyrorio.shared.generated.resources.events_rsvp_go
import cyrorio.shared.generated.resources.events_rsvp_maybe
import cyrorio.shared.generated.resources.events_rsvp_no
import cyrorio.shared.generated.resources.events_tag_open
import cyrorio.shared.generated.resources.events_tag_owner
import cyrorio.shared.generated.resources.way_onsite
import ru.cyrorio.app.core.designsystem.CoverPalette
import ru.cyrorio.app.core.designsystem.CoverTheme
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.feature.home.firstName

/**
 * The status badge over a poster cover, or null when there is none (and always
 * for the owner, unless cancelled or someone is on site). Cancelled and the
 * on-site count lead, then the viewer's RSVP; going uses swapped colours on a
 * football cover.
 */
@Composable
internal fun coverStatus(item: EventItem): CoverStatus? {
    // Maybe and not-going share this near-opaque white behind navy text.
    val waitingBackground = Color.White.copy(alpha = 0.94f)
    return when {
        item.cancelled -> CoverStatus(
            stringResource(Res.string.events_badge_cancelled),
            CoverPalette.navy, Color.White,
        )
        item.thereCount > 0 -> CoverStatus(
            stringResource(Res.string.way_onsite, item.thereCount),
            CoverPalette.navy, CoverPalette.lime,
        )
        // Owners get no RSVP badge, but this check sits after cancelled and the on-site count, so
        // an owner still sees those two. Moving it up would hide them.
        item.isOwner -> null
        // On a football cover, going is navy on lime. Every other theme gets lime on navy.
        item.rsvp == Rsvp.Going -> if (item.theme == CoverTheme.Football) {
            CoverStatus(
                stringResource(Res.string.events_badge_going),
                CoverPalette.navy, CoverPalette.lime,
            )
        } else {
            CoverStatus(
                stringResource(Res.string.events_badge_going),
                CoverPalette.lime, CoverPalette.navy,
            )
        }
        item.rsvp == Rsvp.Pending -> CoverStatus(
            stringResource(Res.string.events_badge_pending),
            CoverPalette.navy.copy(alpha = 0.78f), Color.White,
        )
        item.rsvp == Rsvp.Maybe -> CoverStatus(
            stringResource(Res.string.events_rsvp_maybe),
            waitingBackground, CoverPalette.navy,
        )
        // Not-going gets a cover badge but no trailing pill in rowEnd. A null RSVP gets neither.
        item.rsvp == Rsvp.NotGoing -> CoverStatus(
            stringResource(Res.string.events_rsvp_no),
            waitingBackground, CoverPalette.navy,
        )
        else -> null
    }
}

/** One small status chip: optional leading dot + text. */
@Composable
internal fun Pill(data: PillData, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .heightIn(min = if (isLargeFont()) 28.dp else 22.dp)
            .background(data.style.background, CyrorioTheme.shapes.pill)
            .padding(horizontal = CyrorioTheme.spacing.s2, vertical = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (data.style.dot) {
            // The dot uses the text's ink, so both always match.
            Box(Modifier.size(6.dp).background(data.style.ink, CircleShape))
        }
        // maxLines = 1 keeps the chip on one line whatever the label length.
        Text(text = data.text, color = data.style.ink, maxLines = 1, style = CyrorioTheme.typography.caption)
    }
}

/**
 * The join tags for a row the viewer hasn't answered: open, request sent or
 * request declined. Empty once there is an RSVP or the event is cancelled.
 */
@Composable
internal fun joinTags(item: EventItem): List<PillData> {
    // Any RSVP, or a cancelled event, ends the join flow, even if a join request is still
    // recorded.
    if (item.rsvp != null || item.cancelled) return emptyList()
    val notice = CyrorioTheme.colors.notice
    // This when is an expression with no else, so every JoinRequest value, plus null, must have
    // its own branch.
    return when (item.joinRequest) {
        null -> listOf(
            PillData(
                stringResource(Res.string.events_tag_open),
                PillStyle(notice.info.bg, notice.info.ink, dot = true),
            ),
        )
        JoinRequest.Pending -> listOf(
            PillData(
                stringResource(Res.string.events_join_sent),
                PillStyle(notice.info.bg, notice.info.ink, dot = true),
            ),
        )
        JoinRequest.Declined -> listOf(
            PillData(
                stringResource(Res.string.events_join_declined),
                PillStyle(notice.error.bg, notice.error.ink, dot = true),
            ),
        )
    }
}

/**
 * The status pill for a row: cancelled, the on-site count or the owner's mark;
 * null otherwise.
 */
@Composable
internal fun rowStatus(item: EventItem): PillData? {
    val colors = CyrorioTheme.colors
    return when {
        item.cancelled -> PillData(
            stringResource(Res.string.events_badge_cancelled),
            PillStyle(CoverPalette.navy, Color.White),
        )
        // A positive on-site count takes the status slot ahead of the owner mark. Zero or negative
        // falls through.
        item.thereCount > 0 -> PillData(
            stringResource(Res.string.way_onsite, item.thereCount),
            PillStyle(colors.notice.success.bg, colors.notice.success.ink),
        )
        item.isOwner -> PillData(
            stringResource(Res.string.events_tag_owner),
            PillStyle(colors.bgFill, colors.ink),
        )
        else -> null
    }
}

/**
 * The trailing pill for a row: an unread count, "answer" for a pending invite,
 * going or maybe. Null when cancelled, for your own event and otherwise.
 */
@Composable
internal fun rowEnd(item: EventItem): PillData? {
    val colors = CyrorioTheme.colors
    return when {
        item.cancelled -> null
        // Unread is checked before the owner check, so an owner still sees the unread count. Only
        // cancelled hides it.
        item.unread > 0 -> PillData(
            unreadText(item.unread),
            PillStyle(colors.accent, colors.onAccent),
        )
        // Owners get no RSVP pill here. Pending, going and maybe below only apply to other
        // viewers.
        item.isOwner -> null
        item.rsvp == Rsvp.Pending -> PillData(
            stringResource(Res.string.events_answer),
            PillStyle(colors.bgFill, colors.accentInk),
        )
        item.rsvp == Rsvp.Going -> PillData(
            stringResource(Res.string.events_rsvp_go),
            PillStyle(colors.go, colors.onGo),
        )
        item.rsvp == Rsvp.Maybe -> PillData(
            stringResource(Res.string.events_rsvp_maybe),
            PillStyle(colors.bgFill, colors.ink),
        )
        else -> null
    }
}

/** First name out of a full name, falling back to the whole name when
 *  [firstName] finds none. */
internal fun firstNameOf(name: String): String = firstName(name).ifEmpty { name }
