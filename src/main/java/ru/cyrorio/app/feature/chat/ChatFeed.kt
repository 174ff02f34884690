package ru.cyrorio.app.feature.chat

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.chat_down
import cyrorio.shared.generated.resources.chat_down_plain
import cyrorio.shared.generated.resources.chat_unread_divider
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.jetbrains.compose.resources.stringResource
import ru.cyrorio.app.core.designsystem.ChatIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.IconButton

/** Строка ленты: пузырь сообщения, дата дня или черта непрочитанного. */
sealed interface ChatRow {
    val key: Any

    /** [first]/[last] — первый и последний пузырь подряд идущих сообщений одного автора. */
    data class Bubble(val message: Message, val mine: Boolean, val first: Boolean, val last: Boolean) : ChatRow {
        override val key: Any get() = message.key
    }

    data class Day(val date: LocalDate) : ChatRow {
        override val key: Any get() = "d:$date"
    }

    data object Unread : ChatRow {
        override val key: Any get() = "unread"
    }
}

/** Строки ленты в порядке времени: дата перед первым сообщением дня, черта перед [unreadFrom]. */
fun chatRows(messages: List<Message>, myId: String?, zone: TimeZone, unreadFrom: String?): List<ChatRow> {
    val days = messages.map { it.createdAt.toLocalDateTime(zone).date }
    // One run: the same author on the same day, with no system record or divider between.
    fun joined(a: Int, b: Int) = days[a] == days[b] && messages[b].id != unreadFrom &&
        messages[a].system == null && messages[b].system == null &&
        messages[a].author?.id == messages[b].author?.id
    val rows = ArrayList<ChatRow>(messages.size + 4)
    messages.forEachIndexed { i, message ->
        if (i == 0 || days[i] != days[i - 1]) rows += ChatRow.Day(days[i])
        if (message.id != null && message.id == unreadFrom) rows += ChatRow.Unread
        // A pending message has no server id yet and is always our own.
        val mine = message.id == null || (myId != null && message.author?.id == myId)
        rows += ChatRow.Bubble(
            message, mine,
            first = i == 0 || !joined(i - 1, i),
            last = i == messages.lastIndex || !joined(i, i + 1),
        )
    }
    return rows
}

/** Лента чата: новые снизу, старые страницы догружаются у верхнего края. */
@Composable
internal fun FeedList(feedModel: FeedModel, feedState: LazyListState, model: ChatViewModel, onNavigate: () -> Unit) {
    val rows = feedModel.rows
    val today = rememberToday()
    val ready = remember { mutableStateOf(false) }
    val nearTop by remember(feedState) {
        derivedStateOf {
            val info = feedState.layoutInfo
            info.totalItemsCount > 0 && (info.visibleItemsInfo.lastOrNull()?.index ?: 0) >= info.totalItemsCount - OLDER_AHEAD
        }
    }
    LaunchedEffect(Unit) {
        snapshotFlow { feedState.layoutInfo.totalItemsCount > 0 }.collect { if (it) ready.value = true }
    }
    LaunchedEffect(nearTop, rows.size) {
        if (nearTop && !feedModel.state.chat.olderEndReached) LoadOlder(model)()
    }
    // The newest message in the feed is reported as read.
    LaunchedEffect(rows.firstOrNull()) {
        (rows.firstOrNull() as? ChatRow.Bubble)?.message?.id?.let(model::seen)
    }
    val scope = rememberCoroutineScope()
    val down = remember(feedState) { DownAreaScroll(feedState) }
    val atBottom by remember(feedState) { derivedStateOf { feedState.firstVisibleItemIndex == 0 } }
    // A new message stands below the visible rows: the feed stays with it when it was at the bottom
    // before the message came (read before the new layout) or the message is mine; else the down
    // control tells of it.
    var missed by remember { mutableStateOf(false) }
    val newest = rows.firstOrNull() as? ChatRow.Bubble
    val follow = remember(newest?.key) { atBottom || newest?.mine == true }
    LaunchedEffect(newest?.key) { if (follow) feedState.requestScrollToItem(0) else missed = true }
    LaunchedEffect(atBottom) { if (atBottom) missed = false }
    Box(Modifier.fillMaxSize()) {
        LazyColumn(Modifier.fillMaxSize(), state = feedState, reverseLayout = true) {
            items(
                count = rows.size,
                key = FeedListItemKey(ChatRow::key, rows),
                contentType = FeedListItemContentType({ it::class }, rows),
                itemContent = { index -> FeedListItemContent(rows, feedModel, ready, onNavigate, today)(this, index) },
            )
        }
        FeedTop(rows, feedState, 0, today.value)
        if (!atBottom) {
            IconButton(
                icon = ChatIcons.arrowDown,
                label = stringResource(if (missed) Res.string.chat_down else Res.string.chat_down_plain),
                onClick = { scope.launch { down() } },
                modifier = Modifier.align(Alignment.BottomEnd).padding(CyrorioTheme.spacing.s3),
                background = CyrorioTheme.colors.bgRaised,
            )
        }
    }
}

/** Одна строка ленты по её виду. */
@Composable
internal fun FeedRow(row: ChatRow, ctx: BubbleContext, today: LocalDate, onPollLink: () -> Unit) {
    val colors = CyrorioTheme.colors
    val center = Modifier.fillMaxWidth().padding(CyrorioTheme.spacing.s2)
    when (row) {
        is ChatRow.Day -> Text(dayLabel(row.date, today), center, color = colors.inkMuted, textAlign = TextAlign.Center)
        ChatRow.Unread -> Text(
            stringResource(Res.string.chat_unread_divider), center, color = colors.accent, textAlign = TextAlign.Center,
        )
        is ChatRow.Bubble -> {
            val system = row.message.system
            if (system != null) {
                Text(
                    systemText(system), center, color = if (system.danger) colors.danger else colors.inkMuted,
                    textAlign = TextAlign.Center,
                )
            } else {
                BubbleRow(row, ctx)
            }
        }
    }
}

/** Новая строка въезжает снизу один раз, когда лента уже показана; остальные — сразу. */
@Composable
internal fun EnterOnce(row: ChatRow, fresh: Boolean, ready: Boolean, content: @Composable () -> Unit) {
    val animate = remember(row.key) { fresh && ready }
    if (!animate) {
        content()
        return
    }
    // Entering from its first frame, the row has its height at once, so the feed can stay with it.
    val shown = remember(row.key) { androidx.compose.animation.core.MutableTransitionState(false).apply { targetState = true } }
    AnimatedVisibility(shown, enter = fadeIn() + slideInVertically { it / 2 }) { content() }
}

/** За сколько строк до верхнего края ленты просить старую страницу. */
private const val OLDER_AHEAD = 5
