/*
 * Builds the share text for an event and picks the top bar variant. shareTextOf returns a
 * function, remembered per event text, that joins title, date and place with " · " and adds the
 * link on a new line.
 */
package ru.cyrorio.app.feature.event

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.event_tbd
import ru.cyrorio.app.core.designsystem.SheetAnchor
import ru.cyrorio.app.feature.events.EventItem

@Composable
internal fun shareTextOf(detail: EventDetail?): (String?) -> String {
    // Without detail the text is only the link, or empty when the link is null.
    if (detail == null) return remember { { link: String? -> link.orEmpty() } }

    val title = detail.item.title
    val lines = dateLines(detail)
    val tbd = stringResource(Res.string.event_tbd)
    val dateTime = if (detail.item.startsAt != null) {
        // Blank date parts are dropped before joining, so a main of "12 May" with a blank sub
        // gives "12 May".
        listOf(lines.main, lines.sub).filter(String::isNotBlank).joinToString(", ")
    } else {
        tbd
    }
    val place = detail.placeName.ifBlank { detail.address }
    val eventText = listOf(title, dateTime, place)
        .filter(String::isNotBlank)
        .joinToString(" · ")
    // Ссылка, если есть, добавляется отдельной строкой.
    return remember(eventText) {
        { link: String? -> if (link != null) "$eventText\n$link" else eventText }
    }
}

@Composable
internal fun TopBar(
    collapsed: Boolean,
    item: EventItem,
    muted: Boolean,
    onBack: () -> Unit,
    onMore: (() -> Unit)?,
    moreAnchor: SheetAnchor,
    onAction: (EventAction) -> Unit,
) {
    // The collapsed bar gets the event item and mute state; only the hero bar has a share button,
    // which sends EventAction.Share.
    if (collapsed) CollapsedBar(item, muted, onBack, onMore, moreAnchor)
    else HeroBar(
        onBack = onBack,
        onMore = onMore,
        moreAnchor = moreAnchor,
        onShare = { onAction(EventAction.Share) },
    )
}
