/*
 * Adds event sections to a lazy list: an offline banner, grouped rows drawn as one rounded card,
 * and standalone large cards. Items are keyed by event id (or "offline"), so ids must be unique
 * within the list. Large cards send answer and join taps through onAction as EventsAction values.
 */
package ru.cyrorio.app.feature.events

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.cyrorio.app.core.designsystem.ListDivider
import ru.cyrorio.app.core.designsystem.OfflineBanner
import ru.cyrorio.app.core.designsystem.CyrorioTheme

/**
 * Rounds only the outer corners of a group's first and last rows, so the separate items read as
 * one card.
 */
private val GROUP_RADIUS = 14.dp

/** Офлайн-плашка: только когда показаны сохранённые данные в офлайне. */
internal fun LazyListScope.offlineBanner(list: EventsList, onRetry: () -> Unit) {
    if (list.savedAt != null && list.offline) {
        item(key = "offline") { OfflineBanner(onRetry, Modifier.padding(vertical = CyrorioTheme.spacing.s2)) }
    }
}

/** List grouped card: one surface for the whole group, hairline separators between rows.
 *  The last row gets a bottom spacer. */
internal fun LazyListScope.rowGroup(
    list: List<EventItem>,
    past: Boolean,
    onOpen: (String) -> Unit,
    inDay: Boolean = false,
) {
    // Each row is its own lazy item with its own shape; a single-row group is both first and last,
    // so all four corners round.
    items(list.size, key = { list[it].id }) { index ->
        val ev = list[index]
        val first = index == 0
        val last = index == list.lastIndex
        Column(
            Modifier
                .padding(bottom = if (last) CyrorioTheme.spacing.s1 else 0.dp)
                .background(
                    CyrorioTheme.colors.bgRaised,
                    RoundedCornerShape(topStart = if (first) GROUP_RADIUS else 0.dp,
                        topEnd = if (first) GROUP_RADIUS else 0.dp,
                        bottomStart = if (last) GROUP_RADIUS else 0.dp,
                        bottomEnd = if (last) GROUP_RADIUS else 0.dp),
                ),
        ) {
            if (!first) ListDivider(inset = 84.dp)
            EventRow(ev, past, onOpen = { onOpen(ev.id) }, inDay = inDay)
        }
    }
}

/** Крупные карточки — отдельный блок, не группа. */
internal fun LazyListScope.largeCards(
    items: List<EventItem>,
    state: EventsState,
    onAction: (EventsAction) -> Unit,
    onOpen: (String) -> Unit,
) {
    // state.answering is looked up by event id and yields null for events with no entry.
    items(items, key = { it.id }) { ev ->
        EventCardLarge(
            ev,
            onOpen = { onOpen(ev.id) },
            onAnswer = { rsvp -> onAction(EventsAction.Answer(ev.id, rsvp)) },
            modifier = Modifier.padding(bottom = CyrorioTheme.spacing.s6),
            onJoin = { onAction(EventsAction.Join(ev.id)) },
            answering = state.answering[ev.id],
        )
    }
}
