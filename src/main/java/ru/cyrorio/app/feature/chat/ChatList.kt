/*
 * Holds the chat tab's state, its actions and navigation callbacks, and the composable that draws
 * them. ChatListContent chooses among the loading, error, empty and list views, and every user
 * intent goes out through onAction or nav. The list pages itself: a trailing item sends LoadMore
 * while a next cursor exists. A long press stores the chat in local state, and that state drives
 * an action sheet for reading, muting or opening the event. The state also tracks unread ids
 * beyond the loaded pages, so the tab badge counts chats that are not loaded yet.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.chats_cancel
import cyrorio.shared.generated.resources.chats_draft
import cyrorio.shared.generated.resources.chats_empty_text
import cyrorio.shared.generated.resources.chats_empty_title
import cyrorio.shared.generated.resources.chats_load_error
import cyrorio.shared.generated.resources.chats_mentioned
import cyrorio.shared.generated.resources.chats_mute
import cyrorio.shared.generated.resources.chats_muted
import cyrorio.shared.generated.resources.chats_open_event
import cyrorio.shared.generated.resources.chats_read
import cyrorio.shared.generated.resources.chats_to_events
import cyrorio.shared.generated.resources.chats_unmute
import cyrorio.shared.generated.resources.retry
import org.jetbrains.compose.resources.stringResource
import ru.cyrorio.app.core.designsystem.ActionSheet
import ru.cyrorio.app.core.designsystem.ChatIcons
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.EmptyState
import ru.cyrorio.app.core.designsystem.ErrorScreen
import ru.cyrorio.app.core.designsystem.EventCover
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.LoadingScreen
import ru.cyrorio.app.core.designsystem.SheetAction
import ru.cyrorio.app.core.network.ApiError

/** Состояние списка чатов (вкладка «Чаты» на главной). */
data class ChatListState(
    val items: List<ChatPreview> = emptyList(),
    val nextCursor: String? = null,
    val loaded: Boolean = false,
    val loadingMore: Boolean = false,
    val error: ApiError? = null,
    val meId: String? = null,
    /** Незаглушённые чаты с непрочитанным, по отдельному запросу, в том числе за пределами загруженных страниц. */
    val unreadIds: Set<String> = emptySet(),
    val drafts: Map<String, String> = emptyMap(),
) {
    /** Непрочитанные чаты, которых нет среди загруженных страниц. */
    val unreadBeyond: Set<String> get() = unreadIds - items.mapTo(HashSet()) { it.eventId }

    /** Число чатов с непрочитанным для значка вкладки; заглушённые не считаются. */
    val badge: Int get() = items.count { it.unread > 0 && !it.muted } + unreadBeyond.size
}

/** Команды списка чатов. */
sealed interface ChatListAction {
    /**
     * Sent by the retry button of the full-screen error.
     */
    data object Refresh : ChatListAction
    /**
     * Sent by the trailing "more" item each time it starts composing or the cursor changes.
     */
    data object LoadMore : ChatListAction
    /**
     * muted is the target value; the menu sends the opposite of the chat's current flag.
     */
    data class Mute(val eventId: String, val muted: Boolean) : ChatListAction
    /**
     * Only offered in the menu when the chat has unread messages.
     */
    data class MarkRead(val eventId: String) : ChatListAction
}

/** Переходы из списка чатов. */
class ChatListNavigation(
    val onOpenChat: (String) -> Unit,
    val onOpenEvent: (String) -> Unit,
    val onGoToEvents: () -> Unit,
)

/** Список чатов: строка открывает чат, долгое нажатие — меню (прочитать, заглушить, эвент). */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ChatListContent(
    state: ChatListState,
    onAction: (ChatListAction) -> Unit,
    nav: ChatListNavigation,
    modifier: Modifier = Modifier,
    bottom: Dp = 0.dp,
) {
    /**
     * The long-pressed chat; null keeps the action sheet hidden.
     */
    var menuFor by remember { mutableStateOf<ChatPreview?>(null) }
    when {
        // Until the first load finishes, the spinner shows even if an error is already set.
        !state.loaded -> LoadingScreen(modifier)
        // The error screen replaces the list only when nothing has loaded; with items present, an
        // error leaves the list on screen.
        state.items.isEmpty() && state.error != null -> ErrorScreen(
            stringResource(Res.string.chats_load_error), stringResource(Res.string.retry),
            onRetry = { onAction(ChatListAction.Refresh) }, modifier = modifier,
        )
        // The empty state shows only when loading finished without an error.
        state.items.isEmpty() -> EmptyState(
            CyrorioIcons.chat, stringResource(Res.string.chats_empty_title), stringResource(Res.string.chats_empty_text),
            modifier = modifier,
        ) {
            CyrorioButton(stringResource(Res.string.chats_to_events), onClick = nav.onGoToEvents)
        }
        else -> LazyColumn(modifier, contentPadding = PaddingValues(bottom = bottom)) {
            // Rows are keyed by eventId, the same key used to look up each chat's draft.
            items(state.items, key = { it.eventId }) { preview ->
                ChatListRow(
                    preview, state.meId, state.drafts[preview.eventId],
                    Modifier.combinedClickable(
                        onClick = { nav.onOpenChat(preview.eventId) },
                        onLongClick = { menuFor = preview },
                    ),
                )
            }
            // The trailing item exists only while more pages remain. For example, if cursor "a" is
            // present, LoadMore is sent once when the item composes. If the reply sets cursor "b"
            // while the item is still visible, the effect restarts and sends LoadMore again. A
            // null cursor removes the item and stops paging.
            if (state.nextCursor != null) {
                item(key = "more") { LaunchedEffect(state.nextCursor) { onAction(ChatListAction.LoadMore) } }
            }
        }
    }
    /**
     * The sheet is always in composition and shows or hides through visible. The local copy lets
     * the action lambdas capture a non-null preview.
     */
    val shown = menuFor
    ActionSheet(
        visible = shown != null,
        title = shown?.title,
        actions = shown?.let { preview ->
            listOfNotNull(
                SheetAction(stringResource(Res.string.chats_read)) { onAction(ChatListAction.MarkRead(preview.eventId)) }
                    .takeIf { preview.unread > 0 },
                SheetAction(stringResource(if (preview.muted) Res.string.chats_unmute else Res.string.chats_mute)) {
                    // The menu sends the opposite of the current flag, so one entry both mutes and
                    // unmutes.
                    onAction(ChatListAction.Mute(preview.eventId, !preview.muted))
                },
                SheetAction(stringResource(Res.string.chats_open_event)) { nav.onOpenEvent(preview.eventId) },
            )
        }.orEmpty(),
        onDismiss = { menuFor = null },
        cancelText = stringResource(Res.string.chats_cancel),
    )
}

/**
 * One chat row: cover, title and preview line, then the time, mute, mention and unread indicators
 * stacked at the end.
 */
@Composable
private fun ChatListRow(preview: ChatPreview, myId: String?, draft: String?, modifier: Modifier) {
    val colors = CyrorioTheme.colors
    Row(
        modifier.fillMaxWidth().padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        EventCover(preview.cover, preview.title, Modifier.size(48.dp), square = true, cancelled = preview.cancelled)
        Column(Modifier.weight(1f)) {
            Text(preview.title, color = colors.ink, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // A non-blank draft replaces the last-message line and is prefixed with the draft
            // label.
            val line = if (draft.isNullOrBlank()) {
                // ink and accent are handed to lastLine for its own styling of the message
                // preview.
                lastLine(preview.lastMessage, myId, colors.ink, colors.accent)
            } else {
                androidx.compose.ui.text.AnnotatedString("${stringResource(Res.string.chats_draft)} $draft")
            }
            Text(line, color = colors.inkMuted, maxLines = 2, overflow = TextOverflow.Ellipsis)
        }
        Column(horizontalAlignment = Alignment.End) {
            // The time shown is the chat's activityAt, not the time of its last message.
            Text(shortWhen(preview.activityAt), color = colors.inkMuted)
            Row(horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s1), verticalAlignment = Alignment.CenterVertically) {
                if (preview.muted) {
                    // Unlike the two badges, the mute glyph carries its own accessibility label.
                    Icon(ChatIcons.mute, stringResource(Res.string.chats_muted), Modifier.size(CyrorioTheme.sizes.iconSm), colors.inkMuted)
                }
                // The "@" badge gets its spoken text replaced, so screen readers say the localized
                // "mentioned" label instead of the symbol.
                if (preview.mentioned) {
                    val mentioned = stringResource(Res.string.chats_mentioned)
                    CountBadge("@", Modifier.clearAndSetSemantics { contentDescription = mentioned })
                }
                // The raw count goes through badgeCount before it is drawn.
                if (preview.unread > 0) CountBadge(badgeCount(preview.unread))
            }
        }
    }
}
