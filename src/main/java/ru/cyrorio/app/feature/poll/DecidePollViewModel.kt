/*
 * Drives the poll form for one event. It loads the latest poll of the configured kind and exposes
 * it as a StateFlow. onAction routes each action to a handler. Each handler reads the current
 * state and sets busy, then launches one repository call. The poll returned by the service
 * replaces the one held, or a toast is set on failure. Votes are applied optimistically through
 * withVotes before the request, and restored if the request fails.
 */
package ru.cyrorio.app.feature.poll

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.todayIn
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.poll_date_exists
import ru.cyrorio.app.core.designsystem.UiText
import ru.cyrorio.app.core.designsystem.toUiText
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.CurrentUser
import ru.cyrorio.app.feature.events.EventChange
import ru.cyrorio.app.feature.events.EventChanges
import ru.cyrorio.app.feature.events.MyDays
import ru.cyrorio.app.feature.events.zoneOf

/** Накладывает локально выбранные варианты на [EventPoll]: пересчитывает голоса вариантов,
 *  отметку «мой» и число голосующих. */
fun EventPoll.withVotes(votes: Set<String>): EventPoll {
    val delta = (if (votes.isNotEmpty()) 1 else 0) - (if (myVotes.isNotEmpty()) 1 else 0)
    val newOptions = options.map { o ->
        val nowVoted = o.id in votes
        // Per-option change: with prior {A} and new {B}, A loses one vote and B gains one.
        val d = (if (nowVoted) 1 else 0) - (if (o.mine) 1 else 0)
        o.copy(votes = o.votes + d, mine = nowVoted)
    }
    return copy(options = newOptions, voters = voters + delta)
}

/**
 * Форма опроса события: выбор даты или места. Вид опроса задаётся снаружи.
 */
class DecidePollViewModel(
    private val eventId: String,
    private val repository: PollRepository,
    private val changes: EventChanges,
    private val me: CurrentUser? = null,
    private val myDays: MyDays? = null,
    private val kind: PollKind = PollKind.Date,
) : ViewModel() {
    /**
     * Only this class writes the flow; the UI observes the read-only state.
     */
    private val mutableState = MutableStateFlow(DecidePollState())
    val state: StateFlow<DecidePollState> = mutableState.asStateFlow()

    init {
        // Fetches the poll as soon as the view model exists, so no action is needed to open the
        // form.
        load()
    }

    fun onAction(action: DecidePollAction) {
        when (action) {
            DecidePollAction.Reload -> load()
            is DecidePollAction.Toggle -> toggle(action.optionId)
            is DecidePollAction.AddDate -> addDate(action.startsAt)
            is DecidePollAction.RemoveOption ->
                send { repository.deleteOption(eventId, it.id, action.optionId) }
            is DecidePollAction.AddPlace ->
                send { repository.addOption(eventId, it.id, NewOption.Place(action.place)) }
            is DecidePollAction.Choose -> choose(action.optionId)
            is DecidePollAction.Start ->
                if (action.dates.size >= PollDraft.MIN_DATES) {
                    start { repository.startDatePoll(eventId, action.dates, action.multiple) }
                }
            is DecidePollAction.StartPlaces ->
                if (action.places.size >= minPlaces(action.suggestions)) {
                    start {
                        repository.startPlacePoll(
                            eventId,
                            action.places,
                            action.multiple,
                            action.suggestions,
                        )
                    }
                }
            is DecidePollAction.LoadBusyDays -> loadBusyDays(action.timezone)
            DecidePollAction.Retry -> load()
            DecidePollAction.ToastShown -> mutableState.update { it.copy(toast = null) }
        }
    }

    /**
     * Set before the launch, so later calls do nothing, including calls with another timezone.
     */
    private var busyLoaded = false

    /**
     * Занятые дни для календаря формы опроса. Загружаются один раз, окно на [MyDays.WINDOW_DAYS]
     * дней вперёд от сегодняшнего дня в таймзоне формы.
     */
    private fun loadBusyDays(timezone: String) {
        val days = myDays ?: return
        if (busyLoaded) return
        busyLoaded = true
        viewModelScope.launch {
            val zone = zoneOf(timezone)
            val today = Clock.System.todayIn(zone)
            // The window is MyDays.WINDOW_DAYS days counted from today in the form's timezone.
            val busy = days.busy(today, MyDays.WINDOW_DAYS, zone, eventId)
            mutableState.update { it.copy(busyDays = busy) }
        }
    }

    /** Ошибка загрузки не мешает форме открыться: loaded ставится в любом случае. */
    private fun load() {
        viewModelScope.launch {
            // A failure, or a success without a value, keeps the poll already held. A success
            // clears any earlier toast. myId keeps its old value when no id is available.
            val r = repository.latestPoll(eventId, kind)
            val myId = me?.id()
            mutableState.update {
                it.copy(
                    poll = (if (r is ApiResult.Success) r.value else null) ?: it.poll,
                    loaded = true,
                    toast = if (r is ApiResult.Failure) r.error.toUiText() else null,
                    myId = myId ?: it.myId,
                )
            }
        }
    }

    /** Меняет голос и одним запросом отдаёт сервису набор целиком. */
    private fun toggle(optionId: String) {
        val poll = state.value.poll ?: return
        // Votes are ignored on a closed poll and while any request is in flight.
        if (poll.closed || state.value.busy) return
        // Tapping a voted option removes it. In a multiple poll a new option is added. In a
        // single-choice poll it replaces the whole set, so {A} becomes {B}.
        val votes =
            when {
                optionId in poll.myVotes -> poll.myVotes - optionId
                poll.multiple -> poll.myVotes + optionId
                else -> setOf(optionId)
            }
        // The screen updates before the service answers. Passing the pre-vote poll to send
        // restores the original votes if the request fails.
        mutableState.update { it.copy(poll = poll.withVotes(votes)) }
        send(poll) { repository.vote(eventId, poll.id, votes) }
    }

    /** Запускает новый опрос, если текущего нет или он уже закрыт. */
    private fun start(call: suspend () -> ApiResult<EventPoll>) {
        val poll = state.value.poll
        // Blocked only when an open poll exists; a null poll gives null == false, which is false,
        // so starting proceeds. The busy check stops a second tap from sending a second request.
        if (poll?.closed == false || state.value.busy) return
        mutableState.update { it.copy(busy = true) }
        viewModelScope.launch {
            val next = call()
            mutableState.update {
                when (next) {
                    is ApiResult.Success -> it.copy(poll = next.value, busy = false)
                    is ApiResult.Failure -> it.copy(busy = false, toast = next.error.toUiText())
                }
            }
        }
    }

    /** Дубль даты отсекается до запроса к сервису. */
    private fun addDate(startsAt: Instant) {
        val existing = state.value.poll?.options.orEmpty()
        // Exact Instant equality: the same day at a different time counts as a new option.
        if (existing.any { it.startsAt == startsAt }) {
            mutableState.update { it.copy(toast = UiText.Resource(Res.string.poll_date_exists)) }
            return
        }
        send { repository.addOption(eventId, it.id, NewOption.Date(startsAt)) }
    }

    /** Проверка «тот ли это вариант» спрашивает список, которым владеет форма, а не сервис. */
    private fun choose(optionId: String) {
        val poll = state.value.poll ?: return
        // Ids not in the held poll's options are dropped before any request.
        if (poll.options.none { it.id == optionId }) return
        send {
            val closed = repository.close(eventId, it.id, optionId)
            // Other screens get told only after the service confirms the close.
            if (closed is ApiResult.Success) changes.publish(EventChange.Saved(eventId))
            closed
        }
    }

    /** Запрос к текущему опросу; при ошибке опрос откатывается к rollbackTo, если он задан. */
    private fun send(
        rollbackTo: EventPoll? = null,
        request: suspend (EventPoll) -> ApiResult<EventPoll>,
    ) {
        // With no poll held there is nothing to target: no request is made and busy stays as it
        // was. The request receives this snapshot, whose id names the poll.
        val poll = state.value.poll ?: return
        mutableState.update { it.copy(busy = true) }
        viewModelScope.launch {
            val next = request(poll)
            mutableState.update {
                when (next) {
                    is ApiResult.Success -> it.copy(poll = next.value, busy = false)
                    is ApiResult.Failure ->
                        it.copy(poll = rollbackTo ?: it.poll, busy = false, toast = next.error.toUiText())
                }
            }
        }
    }

}
