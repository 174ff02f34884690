package ru.cyrorio.app.feature.events

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.time.Clock
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.datetime.TimeZone
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.events_join_sent_toast
import cyrorio.shared.generated.resources.events_pending
import cyrorio.shared.generated.resources.undo
import ru.cyrorio.app.core.designsystem.Notice
import ru.cyrorio.app.core.designsystem.Platform
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.Toast
import ru.cyrorio.app.core.designsystem.ToastMessage
import ru.cyrorio.app.core.designsystem.currentPlatform
import ru.cyrorio.app.core.designsystem.resolve

/** Prefetch trigger: a page fetches when the last visible item is within this many items of the end. */
private const val PREFETCH = 4

/** Mini-card width — wider at large text sizes. */
private val MINI_WIDTH = 272.dp
private val MINI_WIDTH_LARGE = 330.dp

/**
 * Events feature content: the tab header, the active tab's body (skeleton, failure, empty states or
 * the lists) and the toast host.
 *
 * On iOS the tab header is the search field above the segmented control; elsewhere it is the tabs.
 */
@Composable
fun EventsContent(
    state: EventsState,
    onAction: (EventsAction) -> Unit,
    navigation: EventsNavigation,
    modifier: Modifier = Modifier,
    bottomPadding: Dp = 0.dp,
) {
    val ios = currentPlatform == Platform.Ios
    // The toast host is a sibling of the column in this Box, so it overlays the content rather
    // than taking layout space.
    Box(modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            if (ios) {
                SearchField(onClick = navigation.onSearch)
                Segment(current = state.tab, onSelect = { onAction(EventsAction.SelectTab(it)) })
            } else {
                Tabs(current = state.tab, onSelect = { onAction(EventsAction.SelectTab(it)) })
            }
            // weight(1f) gives the body all height left under the header, so the header stays
            // fixed while the body scrolls.
            Body(state, onAction, navigation, ios, bottomPadding, Modifier.weight(1f))
        }
        // Outside iOS the «Друзья» tab shows the toast without the bottom inset.
        val toastInset = if (!ios && state.tab == EventsTab.Friends) 0.dp else bottomPadding
        ToastHost(
            toast = state.toast,
            bottomPadding = toastInset,
            onAction = onAction,
        )
    }
}

@Composable
private fun Body(
    state: EventsState,
    onAction: (EventsAction) -> Unit,
    navigation: EventsNavigation,
    ios: Boolean,
    bottomPadding: Dp,
    modifier: Modifier,
) {
    val page = state.current
    // Empty applies only once the first load is done; a loading or failed page never counts as
    // empty.
    val empty = page.firstLoad == FirstLoad.Done && page.items.isEmpty()
    when (page.firstLoad) {
        // «Друзья» and, on iOS, the Upcoming tab open on the card skeleton; the rest on rows.
        FirstLoad.Loading -> Skeleton(
            cards = state.tab == EventsTab.Friends || (ios && state.tab == EventsTab.Upcoming),
            modifier = modifier,
        )
        is FirstLoad.Failed ->
            Failed(failure = page.firstLoad, modifier = modifier, onRetry = { onAction(EventsAction.Retry) })
        FirstLoad.Done ->
            when {
                // An empty Upcoming tab with nothing pending defers to the navigation's empty state.
                empty && state.tab == EventsTab.Upcoming && state.pending.isEmpty() ->
                    navigation.empty(modifier)
                // A «Друзья» tab with no items; [bottomPadding] keeps it clear of the bottom inset.
                empty && state.tab == EventsTab.Friends ->
                    FriendsEmpty(noFriends = state.noFriends, navigation = navigation, modifier = modifier.padding(bottom = bottomPadding))
                else -> Lists(state, onAction, navigation.onOpen, ios, bottomPadding, modifier)
            }
    }
}

@Composable
private fun Lists(
    state: EventsState,
    onAction: (EventsAction) -> Unit,
    onOpen: (String) -> Unit,
    ios: Boolean,
    bottomPadding: Dp,
    modifier: Modifier,
) {
    val page = state.current
    val past = state.tab == EventsTab.Past
    val friends = state.tab == EventsTab.Friends
    // The zone is read once and kept for as long as this composable stays in the composition.
    val zone = remember { TimeZone.currentSystemDefault() }
    // Sections regrouped from (items, now); recomputed when the items or the past/upcoming kind change.
    val sections = remember(page.items, past) {
        if (past) pastSections(page.items, Clock.System.now(), zone)
        else upcomingSections(page.items, Clock.System.now(), zone)
    }

    val listState = rememberLazyListState()
    // Next page fires when the last visible item nears the end. Re-keyed by the active tab
    // so the subscription rebinds on each tab switch.
    LoadMoreNearEnd(listState = listState, onLoadMore = { onAction(EventsAction.LoadMore) }, key = state.tab)

    PullToRefreshBox(
        isRefreshing = state.refreshing,
        onRefresh = { onAction(EventsAction.Refresh) },
        modifier = modifier,
    ) {
        // s4 on both sides and below (on top of [bottomPadding]); a 3dp top inset.
        val edge = CyrorioTheme.spacing.s4
        LazyColumn(
            state = listState,
            contentPadding = PaddingValues(start = edge, top = 3.dp, end = edge, bottom = bottomPadding + edge),
            modifier = Modifier.fillMaxSize(),
        ) {
            item(key = "top") { TopItem() }

            // Offline banner above the list; a tap retries.
            offlineBanner(page) { onAction(EventsAction.Retry) }

            // Upcoming only: the pending carousel sits first.
            if (state.tab == EventsTab.Upcoming && state.pending.isNotEmpty()) {
                pendingCarousel(
                    pending = state.pending,
                    answering = state.answering,
                    onAction = onAction,
                    onOpen = onOpen,
                )
            }

            if (friends) {
                item(key = "friends-intro") { FriendsIntro() }
            }

            // Past never short-circuits in Body, so an empty Past tab still reaches the list and
            // shows its empty item here, above any sections.
            if (past && page.items.isEmpty()) {
                item(key = "past-empty") { PastEmpty(Modifier) }
            }

            sections.forEach { section ->
                stickyHeader(key = "h-${section.title}") { SectionHeader(section.title.text()) }
                // One layout per section: rows outside iOS and on Past; large cards on «Друзья»
                // and the iOS Upcoming tab.
                when {
                    !friends && (!ios || past) ->
                        rowGroup(section.items, past = past, onOpen = onOpen)
                    else -> largeCards(section.items, state, onAction, onOpen)
                }
            }

            item(key = "footer") { Footer(list = page, onRetry = { onAction(EventsAction.Retry) }) }
        }
    }
}

/**
 * The pending block of an Upcoming list: header title + count badge, then a horizontally scrolling
 * rail of mini cards that bleeds past the content inset.
 */
private fun LazyListScope.pendingCarousel(
    pending: List<EventItem>,
    answering: Map<String, Rsvp>,
    onAction: (EventsAction) -> Unit,
    onOpen: (String) -> Unit,
) {
    item(key = "pending-header") {
        Row(
            Modifier.padding(top = CyrorioTheme.spacing.s3, bottom = CyrorioTheme.spacing.s2),
            horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SectionTitleText(stringResource(Res.string.events_pending))
            // The 22dp minimum in both directions keeps a single-digit count a round pill, and it
            // widens for longer counts.
            Box(
                Modifier
                    .heightIn(min = 22.dp)
                    .widthIn(min = 22.dp)
                    .background(CyrorioTheme.colors.accent, CyrorioTheme.shapes.pill)
                    .padding(horizontal = CyrorioTheme.spacing.s2),
                contentAlignment = Alignment.Center,
            ) {
                Text(pending.size.toString(), color = CyrorioTheme.colors.onAccent, style = CyrorioTheme.typography.caption)
            }
        }
    }
    item(key = "pending") {
        val miniWidth = if (isLargeFont()) MINI_WIDTH_LARGE else MINI_WIDTH
        // Order matters here. Bleed comes before horizontalScroll so the scroll viewport covers
        // the widened area. The s4 padding comes after it, so the padding sits inside the scrolled
        // content and the first card lines up with the list inset yet scrolls out to the edge.
        Row(
            // The rail bleeds 16dp past the content inset on both sides, then restores it with s4
            // padding; all cards share the tallest card's height.
            Modifier
                .padding(bottom = CyrorioTheme.spacing.s2)
                .bleed(16.dp)
                .horizontalScroll(rememberScrollState())
                .height(IntrinsicSize.Max)
                .padding(horizontal = CyrorioTheme.spacing.s4),
            horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
            verticalAlignment = Alignment.Top,
        ) {
            // key(item.id) keeps each mini card's state with its event when the pending list
            // reorders or shrinks.
            pending.forEach { item ->
                key(item.id) {
                    EventMiniCard(
                        item = item,
                        onOpen = { onOpen(item.id) },
                        onAnswer = { rsvp -> onAction(EventsAction.Answer(item.id, rsvp)) },
                        modifier = Modifier.width(miniWidth).fillMaxHeight(),
                        answering = answering[item.id],
                    )
                }
            }
        }
    }
}

/** The list's first item, empty: keeps the list anchored at its top when the banner or the carousel appears above. */
@Composable
private fun TopItem() = Spacer(Modifier.fillMaxWidth())

/** Sticky section header: the section title on an opaque full-width band. */
@Composable
fun SectionHeader(text: String) {
    SectionTitleText(
        text,
        Modifier
            .fillMaxWidth()
            .background(CyrorioTheme.colors.bg)
            .padding(top = CyrorioTheme.spacing.s3, bottom = CyrorioTheme.spacing.s2),
    )
}

/**
 * Section title: ``headline`` at 18sp, medium weight and a 24sp line height on Android,
 * ``title3`` elsewhere.
 */
@Composable
private fun SectionTitleText(text: String, modifier: Modifier = Modifier) {
    // Android overrides headline to 18sp, Medium weight and 24sp line height. Other platforms use
    // title3 unchanged.
    val typography = if (currentPlatform == Platform.Android) {
        CyrorioTheme.typography.headline.copy(
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 24.sp,
        )
    } else {
        CyrorioTheme.typography.title3
    }
    Text(
        text,
        // a11y: the section title is exposed as a heading.
        modifier = modifier.semantics { heading() },
        style = typography,
        color = CyrorioTheme.colors.ink,
    )
}

/**
 * Fires [onLoadMore] when the last visible item comes within [PREFETCH] items of the end, re-keyed
 * by [key] so the subscription rebinds on each tab switch.
 */
@Composable
private fun LoadMoreNearEnd(listState: LazyListState, key: Any?, onLoadMore: () -> Unit) {
    // Restarting on a new key re-evaluates the condition from scratch. A tab whose list already
    // sits near the end fires onLoadMore straight away.
    LaunchedEffect(listState, key) {
        // distinctUntilChanged means onLoadMore runs only when the value becomes true, not on
        // every scroll frame. If it stays true after a page lands, no further load fires until it
        // drops to false and rises again.
        snapshotFlow {
            val info = listState.layoutInfo
            // When nothing is visible yet, index 0 stands in for the last visible item.
            val lastVisible = info.visibleItemsInfo.lastOrNull()?.index ?: 0
            // With 30 items this turns true once the last visible index reaches 26. With no items,
            // or fewer than PREFETCH, it is true from the start (0 >= total - 4), so a load fires
            // at once.
            lastVisible >= info.totalItemsCount - PREFETCH
        }
            .distinctUntilChanged()
            .collect { nearEnd -> if (nearEnd) onLoadMore() }
    }
}

/**
 * Shows the current toast: an error, or the join-sent toast with Undo, which sends
 * [EventsAction.CancelJoin]. Dismissal sends [EventsAction.ToastShown].
 */
@Composable
private fun BoxScope.ToastHost(
    toast: EventsToast?,
    bottomPadding: Dp,
    onAction: (EventsAction) -> Unit,
) {
    val message = when (toast) {
        is EventsToast.Error -> ToastMessage(text = toast.message.resolve(), type = Notice.Error)
        is EventsToast.JoinSent -> ToastMessage(
            text = stringResource(Res.string.events_join_sent_toast),
            type = Notice.Success,
            actionText = stringResource(Res.string.undo),
        )
        null -> null
    }
    // Toast is called even when message is null. The action callback sends CancelJoin only for
    // JoinSent; for an Error toast it does nothing.
    Toast(
        message = message,
        onDismiss = { onAction(EventsAction.ToastShown) },
        onAction = { if (toast is EventsToast.JoinSent) onAction(EventsAction.CancelJoin(toast.eventId)) },
        bottomPadding = bottomPadding,
    )
}

/**
 * Cancels the horizontal inset: measures the content [x] wider on each side and places it at a
 * negative offset, so a horizontally scrolling row can bleed past the content padding.
 */
private fun Modifier.bleed(x: Dp): Modifier = layout { measurable, constraints ->
    val extra = x.roundToPx() * 2
    val placeable = measurable.measure(
        constraints.copy(
            minWidth = constraints.minWidth + extra,
            maxWidth = constraints.maxWidth + extra,
        ),
    )
    // The reported width drops the extra again, so the parent still sees the original slot width
    // and neighbouring items do not shift.
    layout(width = placeable.width - extra, height = placeable.height) {
        placeable.place(-extra / 2, 0)
    }
}
