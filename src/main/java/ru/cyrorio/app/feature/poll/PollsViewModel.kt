/*
 * Keeps one event's polls in a single state flow, loads them as soon as it is created, and turns
 * each PollsAction into a repository call. Votes and deletes change the list at once and are
 * undone if the request fails. Other edits mark the poll as busy until the server answers, then
 * swap in the poll it returns. Creation is guarded by the creating flag, and new polls go to the
 * top of the list. Failures appear as a toast that the screen clears by sending ToastShown.
 */
package ru.cyrorio.app.feature.poll

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.time.Clock
import kotlinx.datetime.todayIn
import ru.cyrorio.app.core.designsystem.toUiText
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.CurrentUser
import ru.cyrorio.app.core.util.restored
import ru.cyrorio.app.feature.events.EventChange
import ru.cyrorio.app.feature.events.EventChanges
import ru.cyrorio.app.feature.events.MyDays
import ru.cyrorio.app.feature.events.zoneOf

/** Polls of one event: listing, voting, creating, closing and deleting them. */
class PollsViewModel(
    private val eventId: String,
    private val repository: PollRepository,
    private val blocks: OwnBlocks,
    private val me: CurrentUser,
    private val changes: EventChanges,
    private val myDays: MyDays? = null,
) : ViewModel() {

    /**
     * Every change goes through update, so coroutines that finish at the same time do not
     * overwrite each other's edits.
     */
    private val mutableState = MutableStateFlow(PollsState())
    val state = mutableState.asStateFlow()

    /** Set once the busy days have been requested. */
    private var busyLoaded = false

    init {
        // Fetching starts as soon as the view model exists, and loaded stays false until the first
        // answer arrives.
        load()
    }

    fun onAction(action: PollsAction) {
        when (action) {
            PollsAction.Reload -> load()
            is PollsAction.Toggle -> toggle(action.pollId, action.optionId)
            is PollsAction.AddOption -> request(action.pollId) {
                repository.addOption(eventId, it.id, NewOption.Label(action.label))
            }
            is PollsAction.Close -> request(action.pollId) { repository.close(eventId, it.id) }
            // Announced only once the poll is actually closed.
            is PollsAction.Choose -> request(action.pollId) {
                repository.close(eventId, it.id, action.optionId).also { result ->
                    if (result is ApiResult.Success) changes.publish(EventChange.Saved(eventId))
                }
            }
            is PollsAction.Delete -> delete(action.pollId)
            is PollsAction.RemoveOption ->
                request(action.pollId) { repository.deleteOption(eventId, it.id, action.optionId) }
            is PollsAction.Create -> {
                // A draft that is not ready is dropped without any message to the user.
                if (action.draft.ready) create { repository.startPoll(eventId, action.draft.cleaned()) }
            }
            is PollsAction.CreateDates -> {
                // At least PollDraft.MIN_DATES dates are required; an empty list sends nothing.
                if (action.dates.size >= PollDraft.MIN_DATES) {
                    create { repository.startDatePoll(eventId, action.dates, action.multiple) }
                }
            }
            // Looked up only once per view model.
            is PollsAction.LoadBusyDays -> loadBusyDays(action.timezone)
            PollsAction.CreatedShown -> mutableState.update { it.copy(created = false) }
            PollsAction.ToastShown -> mutableState.update { it.copy(toast = null) }
        }
    }

    /** Busy days from today over the next [MyDays.WINDOW_DAYS] days. */
    private fun loadBusyDays(timezoneId: String) {
        // Without a MyDays source, busy days are never loaded and busyLoaded stays false.
        val source = myDays ?: return
        if (busyLoaded) return
        // The flag is set before launching, so a second LoadBusyDays sent during the first lookup
        // starts nothing.
        busyLoaded = true
        viewModelScope.launch {
            val zone = zoneOf(timezoneId)
            val days = source.busy(
                from = Clock.System.todayIn(zone),
                days = MyDays.WINDOW_DAYS,
                zone = zone,
                except = eventId,
            )
            mutableState.update { it.copy(busyDays = days) }
        }
    }

    /** The poll is saved server-side first; announced only once it exists. */
    private fun create(call: suspend () -> ApiResult<EventPoll>) {
        // A second create sent while one is still in flight is ignored.
        if (state.value.creating) return
        mutableState.update { it.copy(creating = true) }
        viewModelScope.launch {
            when (val result = call()) {
                is ApiResult.Success -> mutableState.update {
                    it.copy(
                        polls = listOf(result.value) + it.polls,
                        creating = false,
                        created = true,
                    )
                }
                is ApiResult.Failure -> mutableState.update {
                    it.copy(creating = false, toast = result.error.toUiText())
                }
            }
        }
    }

    /** Loads the event's polls, leaving out those shown elsewhere. */
    private fun load() = viewModelScope.launch {
        val result = repository.polls(eventId)
        val myId = me.id()
        mutableState.update { current ->
            current.copy(
                polls = when (result) {
                    is ApiResult.Success -> result.value.filterNot { it.shownElsewhere() }
                    // A failed refresh keeps what was already on screen.
                    is ApiResult.Failure -> current.polls
                },
                loaded = true,
                toast = (result as? ApiResult.Failure)?.error?.toUiText(),
                myId = myId,
            )
        }
    }

    /** Open polls of a kind that the event's own blocks already show. */
    private fun EventPoll.shownElsewhere(): Boolean {
        // Closed polls are always listed, whatever the blocks show.
        if (closed) return false
        return (blocks.dateless && kind == PollKind.Date) ||
            (blocks.placeless && kind == PollKind.Place)
    }

    /**
     * Optimistic: the vote shows at once and is rolled back if the request
     * fails.
     */
    private fun toggle(pollId: String, optionId: String) {
        val poll = state.value.polls.find { it.id == pollId } ?: return
        // A vote sent while a request for this poll is still pending is ignored, so requests for
        // one poll never overlap.
        if (poll.closed || pollId in state.value.busy) return

        // With myVotes {a}, tapping a gives {} and tapping b gives {a, b} if multiple, otherwise
        // {b}.
        val mine = when {
            optionId in poll.myVotes -> poll.myVotes - optionId
            poll.multiple -> poll.myVotes + optionId
            else -> setOf(optionId)
        }
        replace(poll.withVotes(mine))
        // rollback is the poll as it was before this toggle. request finds the updated poll, but
        // the call uses only its id.
        request(pollId, rollback = poll) { repository.vote(eventId, it.id, mine) }
    }

    private fun request(
        pollId: String,
        rollback: EventPoll? = null,
        call: suspend (EventPoll) -> ApiResult<EventPoll>,
    ) {
        val poll = state.value.polls.find { it.id == pollId } ?: return
        // The id stays in busy until the result comes back, whether it succeeds or fails.
        mutableState.update { it.copy(busy = it.busy + pollId) }
        viewModelScope.launch {
            val result = call(poll)
            mutableState.update { it.copy(busy = it.busy - pollId) }
            when (result) {
                is ApiResult.Success -> replace(result.value)
                is ApiResult.Failure -> {
                    // Only toggle passes a rollback, so the other actions just show the toast and
                    // leave the poll unchanged.
                    rollback?.let(::replace)
                    mutableState.update { it.copy(toast = result.error.toUiText()) }
                }
            }
        }
    }

    /** Removed at once; restored where it stood when the delete is refused. */
    private fun delete(pollId: String) {
        val before = state.value.polls
        // The index comes from the list before removal, so a refused delete can hand restored the
        // original position, for example 1 for B in [A, B, C].
        val index = before.indexOfFirst { it.id == pollId }
        // An unknown id gives index -1, getOrNull returns null, and nothing is removed or sent.
        val poll = before.getOrNull(index) ?: return
        mutableState.update { it.copy(polls = it.polls.filterNot { p -> p.id == pollId }) }
        viewModelScope.launch {
            val result = repository.delete(eventId, pollId)
            // On success the poll is already gone from the list, so nothing more is needed.
            if (result is ApiResult.Failure) {
                mutableState.update {
                    it.copy(
                        polls = it.polls.restored(poll, index) { kept -> kept.id == pollId },
                        toast = result.error.toUiText(),
                    )
                }
            }
        }
    }

    /**
     * Swaps by id and never adds, so an id that is not in the list leaves the state unchanged.
     */
    private fun replace(poll: EventPoll) {
        mutableState.update { current ->
            current.copy(polls = current.polls.map { if (it.id == poll.id) poll else it })
        }
    }
}
