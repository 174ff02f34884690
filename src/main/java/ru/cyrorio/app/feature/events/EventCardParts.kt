package ru.cyrorio.app.feature.events

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.events_unread
import ru.cyrorio.app.core.designsystem.AvatarStack
import ru.cyrorio.app.core.designsystem.CoverBadge
import ru.cyrorio.app.core.designsystem.CoverPalette
import ru.cyrorio.app.core.designsystem.CyrorioTheme

/** Parts of the event cards (EventCard.kt): the cover's date badge, the title lines, the going line and the tags. */

/** The date badge over a card's cover. */
@Composable
internal fun DateBadge(item: EventItem, badge: String) =
    CoverBadge(badge, if (item.cancelled) CoverPalette.navy else Color.White, if (item.cancelled) Color.White else CoverPalette.navy)

/** The event title, at most two lines. */
@Composable
internal fun Title(item: EventItem, style: TextStyle) =
    Text(item.title, style = style, color = CyrorioTheme.colors.ink, maxLines = 2, overflow = TextOverflow.Ellipsis)

/** The title with the unread pill after it when the event's chat has unread messages. */
@Composable
internal fun TitleWithUnread(item: EventItem, style: TextStyle) {
    Row(horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2), verticalAlignment = Alignment.CenterVertically) {
        Title(item, style)
        if (item.unread > 0 && !item.cancelled) {
            Pill(PillData(unreadText(item.unread), PillStyle(CyrorioTheme.colors.accent, CyrorioTheme.colors.onAccent)))
        }
    }
}

/** When · where line: the dates [text] and the place. */
@Composable
internal fun WhenWhere(item: EventItem, text: String) =
    Text(
        "$text · ${placeText(item)}",
        style = CyrorioTheme.typography.subhead,
        color = CyrorioTheme.colors.inkMuted,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis,
    )

/**
 * Who is going: the avatars of [EventItem.going] ringed in [ring], then the [goingLine] text.
 * [goingWidget] gives the text alone.
 */
@Composable
internal fun Going(item: EventItem, goingWidget: Boolean, ring: Color, modifier: Modifier = Modifier) {
    val line = goingLine(item, past = false, ink = CyrorioTheme.colors.ink)
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2), verticalAlignment = Alignment.CenterVertically) {
        if (!goingWidget && item.going.isNotEmpty() && !item.cancelled) {
            AvatarStack(item.going.take(3).map { it.avatar() }, 24.dp, ring)
        }
        Text(
            buildAnnotatedString {
                append(line.names)
                if (line.names.isNotEmpty() && line.rest.isNotEmpty()) append(" ")
                append(line.rest)
            },
            style = CyrorioTheme.typography.subhead,
            color = CyrorioTheme.colors.inkMuted,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/** The card's tags: the repeat tag of a series, then the join tags. */
@Composable
internal fun Tags(item: EventItem) {
    if (item.repeating) Pill(PillData(repeatTag(item), PillStyle(CyrorioTheme.colors.bgFill, CyrorioTheme.colors.ink)))
    joinTags(item).forEach { Pill(it) }
}

/** The unread messages count as a pill's text. */
@Composable
internal fun unreadText(count: Int): String = stringResource(Res.string.events_unread, count)
