package ru.cyrorio.app.feature.event

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.event_people_names_more
import cyrorio.shared.generated.resources.way_line
import cyrorio.shared.generated.resources.way_line_all
import cyrorio.shared.generated.resources.way_line_nobody
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.feature.events.EventItem
import ru.cyrorio.app.feature.events.Person
import ru.cyrorio.app.feature.events.Rsvp

/** The "who is going" avatar row: the avatars plus the name list, with an optional trailing chevron
 *  (shown when [chevron] is set). Avatars get their participation badge (a way status or a guest "+1")
 *  via [BadgedFaces]; with no badges at all, it drops to the plain [Faces] row. [total] is the headcount
 *  the caller passes in; anyone beyond the first two names is shown as a "more" count. */
@Composable
internal fun FacesRow(going: List<Person>, participants: List<Participant>, total: Int, chevron: Boolean) {
    val colors = CyrorioTheme.colors
    Row(
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val badges = faceBadges(participants)
        when {
            // Badged avatars are used whenever any badge exists. With neither badges nor going
            // people, no avatars are drawn.
            badges.isNotEmpty() -> BadgedFaces(going, badges, total)
            going.isNotEmpty() -> Faces(going, total)
        }
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Weight without fill lets the names shrink and ellipsize, so the "more" count after
            // them is never pushed out.
            Text(
                text = namesOf(going),
                style = CyrorioTheme.typography.subhead,
                color = colors.ink,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f, fill = false),
            )
            // Only the first NAMED going people can be named, so everyone past them is counted. For
            // example, total 7 with 4 going gives 5 more, and total 2 with 2 going gives no count.
            // With nobody going, the whole total is the count.
            val extra = total - minOf(going.size, NAMED)
            if (extra > 0) {
                Text(
                    text = stringResource(Res.string.event_people_names_more, extra),
                    style = CyrorioTheme.typography.subhead,
                    color = colors.inkMuted,
                    maxLines = 1,
                    modifier = Modifier.padding(start = CyrorioTheme.spacing.s1),
                )
            }
        }
        if (chevron) Icon(CyrorioIcons.chevronRight, null, Modifier.size(CyrorioTheme.sizes.iconMd), colors.inkMuted)
    }
}

/** The people lines shared by event rows: the who-is-coming line (only for the owner, while the event is
 *  neither over nor cancelled), the way-status line while the way is open, the guests line and the RSVP
 *  count chips, each shown only once there's something to say. */
@Composable
internal fun PeopleLines(
    item: EventItem,
    participants: List<Participant>,
    counts: RsvpCounts?,
    over: Boolean,
    hidePending: Boolean,
) {
    if (item.isOwner && !over && !item.cancelled) WhoLine(item)
    if (item.wayOpen()) Text(wayLine(item), color = CyrorioTheme.colors.ink,
        style = CyrorioTheme.typography.subhead)
    guestsLine(item, participants)?.let {
        Text(it, color = CyrorioTheme.colors.ink, style = CyrorioTheme.typography.subhead)
    }
    // Guests are added to the going chip. Pending is zeroed when hidden, so its chip has nothing
    // to show.
    if (counts != null) CountChips(
        chips(counts.copy(going = counts.going + item.guestCount, pending = if (hidePending) 0 else counts.pending), over),
    )
}

/** Each going person's badge from [participants]: their way status if set, otherwise a guest "+1".
 *  Going people with neither a way nor a +1 are left out. */
internal fun faceBadges(participants: List<Participant>): Map<Person, FaceBadge> {
    // When a person appears more than once in participants, associate keeps their last entry. A
    // set way wins over a +1.
    return participants.filter { it.rsvp == Rsvp.Going && (it.way != null || it.plusOne) }
        .associate { it.person to (it.way?.let(FaceBadge::Way) ?: FaceBadge.Guest) }
}

@Composable
internal fun wayLine(item: EventItem): String {
    val way = item.wayCounts()
    return when {
        // Nobody is checked first, so it takes priority if allThere also holds.
        way.nobody -> stringResource(Res.string.way_line_nobody)
        way.allThere -> stringResource(Res.string.way_line_all, way.there)
        else -> stringResource(Res.string.way_line, way.there, way.onWay, way.notYet)
    }
}
