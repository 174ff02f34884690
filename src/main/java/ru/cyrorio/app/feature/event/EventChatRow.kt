/*
 * Draws the group-chat row on an event screen. It first decides whether the chat is open to the
 * viewer, which needs any RSVP answer or ownership. Then it fetches a ChatEntry through bound
 * inside an effect. Until that entry arrives, the row falls back to the unread count carried on
 * the event item. The tap target, the lead icon, the chevron and the accent color of the second
 * line all depend on that same open flag.
 */
package ru.cyrorio.app.feature.event

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.event_chat
import cyrorio.shared.generated.resources.event_chat_idle
import cyrorio.shared.generated.resources.event_chat_locked
import cyrorio.shared.generated.resources.event_chat_unread
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.feature.chat.ChatEntry
import ru.cyrorio.app.feature.events.EventItem

/**
 * The event's group chat row: the last message (or the idle line) and the unread count, read
 * through [bound] on each event refresh. Guests who haven't answered see the locked line and no
 * tap target; [muted] adds the mute glyph.
 */
@Composable
internal fun EventChatRow(
    item: EventItem,
    muted: Boolean,
    bound: (suspend () -> ChatEntry?)?,
    openChat: () -> Unit,
) {
    val c = CyrorioTheme.colors
    // Any RSVP answer opens the chat, whatever its value; owners need none.
    val open = item.rsvp != null || item.isOwner
    // The fetched entry is reset when the event id changes, so another event's data never appears.
    var entry by remember(item.id) { mutableStateOf<ChatEntry?>(null) }
    // The effect reruns when the id, the open flag or the refresh value changes. When the chat is
    // closed or bound is null, it leaves entry untouched.
    LaunchedEffect(item.id, open, LocalEventRefresh.current) {
        if (open && bound != null) entry = bound()
    }
    // A fetched count overrides the item's own. For example, if item.unread is 3 and entry.unread
    // is 0, unread is 0 and the row shows the last message.
    val unread = entry?.unread ?: item.unread
    // The order matters: the locked text wins first, then a pluralized unread count, then the
    // non-blank last message body, and the idle text comes last.
    val line = when {
        !open -> stringResource(Res.string.event_chat_locked)
        unread > 0 -> pluralStringResource(Res.plurals.event_chat_unread, unread, unread)
        else -> entry?.last?.body?.takeIf { it.isNotBlank() } ?: stringResource(Res.string.event_chat_idle)
    }
    // Only an open chat gets a click handler with the button role, so a locked row cannot be
    // tapped.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(CyrorioTheme.shapes.lg)
            .background(c.bgRaised)
            .then(if (open) Modifier.clickable(role = Role.Button, onClick = openChat) else Modifier)
            .heightIn(min = CyrorioTheme.sizes.row)
            .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s3),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The lead icon swaps to a lock while the chat is closed.
        Icon(
            if (open) CyrorioIcons.chat else CyrorioIcons.lock,
            contentDescription = null,
            modifier = Modifier.size(CyrorioTheme.sizes.iconMd),
            tint = c.accentInk,
        )
        Column(modifier = Modifier.weight(1f)) {
            Text(stringResource(Res.string.event_chat), style = CyrorioTheme.typography.headline, color = c.ink)
            // The accent color appears only when the chat is open and has unread messages. A
            // closed row shows the locked text in muted ink.
            Text(
                line,
                style = CyrorioTheme.typography.footnote,
                color = if (unread > 0 && open) c.accentInk else c.inkMuted,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // The mute glyph shows even on a locked row.
        if (muted) {
            Icon(CyrorioIcons.mute, contentDescription = null, modifier = Modifier.size(CyrorioTheme.sizes.iconMd), tint = c.inkMuted)
        }
        // The chevron appears only when the row can be tapped.
        if (open) {
            Icon(CyrorioIcons.chevronRight, contentDescription = null, modifier = Modifier.size(CyrorioTheme.sizes.iconMd), tint = c.inkMuted)
        }
    }
}
