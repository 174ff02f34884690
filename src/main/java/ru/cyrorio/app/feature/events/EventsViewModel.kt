package ru.cyrorio.app.feature.events

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import ru.cyrorio.app.core.network.Paginator
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlin.time.Clock
import ru.cyrorio.api.model.ErrorCode
import ru.cyrorio.app.core.designsystem.toUiText
import ru.cyrorio.app.core.network.ApiError
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.IdempotencyKey

/**
 * A span of twelve hours.
 */
internal val LIVE_WINDOW = 12.toDuration(DurationUnit.HOURS)

/** Length of the answer motion, in milliseconds. */
const val ANSWER_MOTION_MILLIS = 700L

/**
 * Drops the local answer, join and leave entries for every id that is
 * present in the loaded pages.
 */
internal fun forgetConfirmed(
    pager: Paginator<EventItem, String>,
    answers: MutableMap<String, Rsvp>,
    joins: MutableMap<String, JoinRequest?>,
    left: MutableSet<String>,
) {
    // Ids now in the loaded pages come from the server, so the local overlay for them is no longer
    // needed.
    val loadedIds = HashSet<String>().apply { pager.pages.value.items.forEach { add(it.id) } }
    answers.keys.removeAll(loadedIds)
    joins.keys.removeAll(loadedIds)
    left.removeAll(loadedIds)
}

/** Optimistic RSVP. The going count moves by one as the answer enters or
 * leaves going, never below zero. An answer away from going drops the
 * plus-one and its guest. */
fun EventItem.answered(next: Rsvp): EventItem {
    // Going to Maybe gives 0 - 1 = -1. Answering Going again gives 1 - 1 = 0, so the count stays
    // put.
    val delta = (if (next == Rsvp.Going) 1 else 0) - (if (rsvp == Rsvp.Going) 1 else 0)
    // The plus-one is kept only while the answer stays Going.
    val leaving = myPlusOne && next != Rsvp.Going
    return copy(
        rsvp = next,
        myPlusOne = myPlusOne && !leaving,
        goingCount = (goingCount + delta).coerceAtLeast(0),
        guestCount = if (leaving) (guestCount - 1).coerceAtLeast(0) else guestCount,
    )
}

/** Takes back [answered]: restores the answer, going count, plus-one and
 * guest count from [before]. */
fun EventItem.restoredAnswer(before: EventItem): EventItem = copy(
    rsvp = before.rsvp,
    goingCount = before.goingCount,
    myPlusOne = before.myPlusOne,
    guestCount = before.guestCount,
)

/** Events screen: paginated tabs with local answer, join and leave overrides, also mirrored from a shared [EventChanges]. */
class EventsViewModel(
    private val repository: EventsRepository,
    private val changes: EventChanges = EventChanges(),
    private val clock: Clock = Clock.System,
) : ViewModel() {

    private val pagers = EventsTab.entries.associateWith { tab -> Paginator(EventItem::id) { repository.list(tab, it) } }

    // Local RSVP overrides by event id, applied on top of the server rows.
    private val answers = mutableMapOf<String, Rsvp>()

    // Local join-request overrides by event id; a null value means the request was withdrawn.
    private val overrides = mutableMapOf<String, JoinRequest?>()

    // Events the user has left; hidden from every list.
    private val left = mutableSetOf<String>()

    // Offline snapshot per tab, shown until the tab's first page arrives from the server.
    private val saved = mutableMapOf<EventsTab, List<EventItem>>()

    // Only one refresh runs at a time; a silent one asked for meanwhile is replayed once the running one ends.
    private var syncing = false

    private var syncAgain = false

    // Latest unread chat counts reported by the screen.
    private var chatUnread: EventsAction.ChatUnread? = null

    // Events in progress: put on top of Upcoming and removed from Past.
    private var live: List<EventItem> = emptyList()

    // Upcoming events still waiting for the user's answer.
    private var pendingLoaded: List<EventItem> = emptyList()

    // Tabs whose first page has been asked for.
    private val requested = mutableSetOf<EventsTab>()

    private val mutableState = MutableStateFlow(EventsState())
    val state: StateFlow<EventsState> = mutableState.asStateFlow()

    init {
        loadFirst(EventsTab.Upcoming)
        // Mirror answers, joins and leaves made elsewhere in the app.
        viewModelScope.launch {
            changes.changes.collect { change ->
                when (change) {
                    is EventChange.Answered -> answers[change.eventId] = change.rsvp
                    is EventChange.JoinChanged -> overrides[change.eventId] = change.request
                    is EventChange.Left -> left += change.eventId
                    is EventChange.Saved ->
                        viewModelScope.launch {
                            left -= change.eventId
                            loadPending()
                            val tab = pagers.getValue(EventsTab.Upcoming)
                            // Overrides are only forgotten once the server has confirmed the refreshed page.
                            when (tab.refresh()) {
                                is ApiResult.Success -> {
                                    saved.remove(EventsTab.Upcoming)
                                    forgetConfirmed(tab, answers, overrides, left)
                                    sync(EventsTab.Upcoming) { it.copy(firstLoad = FirstLoad.Done) }
                                }
                                else -> sync(EventsTab.Upcoming)
                            }
                        }
                }
                sync()
            }
        }
    }

    fun onAction(action: EventsAction) {
        when (action) {
            is EventsAction.SelectTab -> selectTab(action.tab)
            EventsAction.Refresh -> refresh()
            EventsAction.Sync -> refresh(updates = true)
            EventsAction.LoadMore -> loadMore()
            EventsAction.Retry ->
                // A failed or offline first load is retried from the start; otherwise the next page is retried.
                if (state.value.current.firstLoad is FirstLoad.Failed || state.value.current.offline) loadFirst(state.value.tab)
                else loadMore()
            is EventsAction.Answer -> answer(action.eventId, action.rsvp)
            is EventsAction.Join -> setJoin(action.eventId, JoinRequest.Pending)
            is EventsAction.CancelJoin -> setJoin(action.eventId, null)
            EventsAction.ToastShown -> mutableState.update { it.copy(toast = null) }
            is EventsAction.ChatUnread -> {
                chatUnread = action
                sync()
            }
        }
    }

    private fun selectTab(tab: EventsTab) {
        mutableState.update { it.copy(tab = tab) }
        if (state.value.list(tab).firstLoad !is FirstLoad.Failed && tab in requested) return
        loadFirst(tab)
    }

    private fun loadFirst(tab: EventsTab) {
        requested += tab
        // A tab with an offline snapshot keeps showing it instead of the loading state.
        sync(tab) {
            if (tab in saved) it.copy(offline = false) else it.copy(firstLoad = FirstLoad.Loading, offline = false)
        }
        viewModelScope.launch {
            val snapshot = repository.offline.list(tab)
            // The snapshot is only shown while the pager has nothing yet.
            if (snapshot != null && pagers.getValue(tab).pages.value.items.isEmpty()) {
                saved[tab] = snapshot.value
                sync(tab) { it.copy(firstLoad = FirstLoad.Done, savedAt = snapshot.savedAt) }
            }
            if (tab == EventsTab.Upcoming) loadPending()
            when (val result = pagers.getValue(tab).loadNext()) {
                is ApiResult.Failure -> {
                    val ui = result.error.toUiText() ?: return@launch
                    val offline = result.error == ApiError.Network
                    // With a snapshot on screen the failure only marks the tab as offline.
                    sync(tab) {
                        if (tab in saved) it.copy(offline = true) else it.copy(firstLoad = FirstLoad.Failed(ui, offline))
                    }
                }
                is ApiResult.Success -> {
                    saved -= tab
                    // An empty Friends tab tells whether the user has no friends at all.
                    when (tab) {
                        EventsTab.Friends ->
                            if (pagers.getValue(tab).pages.value.items.isEmpty()) {
                                val own = repository.hasFriends()
                                mutableState.update { it.copy(noFriends = own is ApiResult.Success && !own.value) }
                            }
                        else -> {}
                    }
                    sync(tab) { it.copy(firstLoad = FirstLoad.Done, savedAt = null) }
                }
            }
        }
    }

    private suspend fun loadPending() {
        // The cached pending list is only read while nothing has been loaded yet.
        if (pendingLoaded.isEmpty()) {
            repository.offline.list(EventsTab.Upcoming, true)?.let { pendingLoaded = it.value; sync() }
        }
        (repository.list(EventsTab.Upcoming, null, true) as? ApiResult.Success)?.let { pendingLoaded = it.value.items }
        val now = clock.now()
        (repository.calendar(now - LIVE_WINDOW, now) as? ApiResult.Success)?.let {
            live = it.value.filter { event -> !event.cancelled && isLive(event.startsAt, event.endsAt, now) }
        }
    }

    private fun loadMore() {
        val tab = state.value.tab
        val current = state.value.list(tab)
        if (current.firstLoad == FirstLoad.Done && !current.endReached && !current.loadingMore) {
            sync(tab) { it.copy(loadingMore = true, moreFailed = false) }
            viewModelScope.launch {
                val failed = pagers.getValue(tab).loadNext() is ApiResult.Failure
                sync(tab) { it.copy(loadingMore = false, moreFailed = failed) }
            }
        }
    }

    /**
     * Reloads the current tab. A silent refresh ([updates]) shows no indicator and no error toast; one asked for while another
     * refresh runs is replayed once that one ends.
     */
    private fun refresh(updates: Boolean = false) {
        val tab = state.value.tab
        if (state.value.refreshing || syncing) {
            if (updates) syncAgain = true
            return
        }
        if (updates) syncing = true else mutableState.update { it.copy(refreshing = true) }
        viewModelScope.launch {
            if (tab == EventsTab.Upcoming) loadPending()
            val pager = pagers.getValue(tab)
            val result = pager.refresh()
            // Only a confirmed page retires the local overrides and the offline snapshot.
            if (result is ApiResult.Success) {
                forgetConfirmed(pager, answers, overrides, left)
                saved -= tab
            }
            val degraded = result is ApiResult.Failure
            val wasSaved = tab in saved
            sync(tab) {
                it.copy(
                    firstLoad = FirstLoad.Done,
                    moreFailed = false,
                    savedAt = if (wasSaved) it.savedAt else null,
                    offline = degraded && wasSaved,
                )
            }
            val toast = (result as? ApiResult.Failure)?.error?.toUiText()?.takeIf { !wasSaved && !updates }?.let(EventsToast::Error)
            syncing = false
            mutableState.update { it.copy(refreshing = false, toast = toast ?: it.toast.takeIf { updates }) }
            if (syncAgain) {
                syncAgain = false
                refresh(updates = true)
            }
        }
    }

    private fun answer(eventId: String, rsvp: Rsvp) {
        val previous = answers[eventId]
        mutableState.update { it.copy(answering = it.answering + (eventId to rsvp)) }
        viewModelScope.launch {
            // The request starts at once; the answer is shown after a short delay and rolled back if the request fails.
            val call = async { repository.answer(eventId, rsvp) }
            delay(ANSWER_MOTION_MILLIS)
            answers[eventId] = rsvp
            mutableState.update { it.copy(answering = it.answering - eventId) }
            sync()
            when (val result = call.await()) {
                is ApiResult.Success -> {}
                is ApiResult.Failure -> {
                    if (previous == null) answers -= eventId else answers[eventId] = previous
                    sync()
                    mutableState.update { it.copy(toast = result.error.toUiText()?.let(EventsToast::Error)) }
                }
            }
        }
    }

    private fun setJoin(eventId: String, next: JoinRequest?) {
        val hadOverride = eventId in overrides
        val previous = overrides[eventId]
        overrides[eventId] = next
        sync()
        if (next != null) mutableState.update { it.copy(toast = EventsToast.JoinSent(eventId)) }
        viewModelScope.launch {
            val failed = (if (next != null) repository.requestJoin(eventId, IdempotencyKey.generate())
            else repository.cancelJoin(eventId)) as? ApiResult.Failure ?: return@launch
            val error = failed.error
            val code = (error as? ApiError.Server)?.code
            // An existing request already matches what was asked for.
            if (code == ErrorCode.join_request_exists) return@launch
            if (hadOverride) overrides[eventId] = previous else overrides.remove(eventId)
            if (code != ErrorCode.already_member && code != ErrorCode.join_request_not_found) {
                sync()
                mutableState.update { it.copy(toast = error.toUiText()?.let(EventsToast::Error)) }
            } else {
                // The server state differs from what was shown; reload it instead of reporting an error.
                refresh()
            }
        }
    }

    /**
     * Rebuilds every tab from its pager (or its offline snapshot) and the local overrides; [change] is then applied to the
     * list of [tab] only.
     */
    private fun sync(tab: EventsTab? = null, change: (EventsList) -> EventsList = { it }) {
        mutableState.update { state ->
            state.copy(
                lists = state.lists.mapValues { (t, l) ->
                    val pages = pagers.getValue(t).pages.value
                    val kept = saved[t]?.takeIf { pages.items.isEmpty() }
                    val source: List<EventItem> = kept ?: pages.items
                    val items = when (t) {
                        EventsTab.Upcoming -> live.filterNot { e -> source.any { it.id == e.id } } + source
                        EventsTab.Past -> source.filterNot { it.id in live.mapTo(HashSet()) { e -> e.id } }
                        EventsTab.Friends -> source
                    }
                        .filterNot { it.id in left }
                        .map(::withOverrides)
                    l.copy(items = items, endReached = kept != null || pages.endReached).let { if (t == tab) change(it) else it }
                },
                pending = pendingLoaded.filter { answers[it.id] == null && it.id !in left },
            )
        }
    }

    private fun withOverrides(item: EventItem): EventItem =
        (answers[item.id]?.let { item.answered(it) } ?: item).let { e ->
            if (item.id in overrides) e.copy(joinRequest = overrides[item.id]) else e
        }.let { e ->
            // Events listed in `more` keep their own count when no exact one was reported.
            chatUnread?.let { u -> e.copy(unread = u.counts[e.id] ?: if (e.id in u.more) e.unread else 0) } ?: e
        }
}
