/*
 * Drives one event's screen: all state lives in mutableState, which each handler here and the
 * helpers in other files rewrite through update, while one-off effects such as a share link leave
 * through effectChannel. Loading fetches the detail and participants side by side, then starts the
 * join request, forecast and clash lookups from the loaded detail. Answer, join, mute, way and
 * plus-one actions change the state before the server replies and restore the old values with an
 * error toast if the call fails. Construction starts the first load and then collects event
 * changes for the life of viewModelScope.
 */
package ru.cyrorio.app.feature.event

import kotlin.time.Clock
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.feature.events.ANSWER_MOTION_MILLIS
import ru.cyrorio.app.feature.events.EventItem
import ru.cyrorio.app.feature.events.MyDays
import ru.cyrorio.app.feature.events.Rsvp
import ru.cyrorio.app.feature.organizer.OrganizerRepository
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlin.time.ExperimentalTime
import ru.cyrorio.api.model.ErrorCode
import ru.cyrorio.app.core.designsystem.toUiText
import ru.cyrorio.app.core.network.ApiError
import ru.cyrorio.app.core.push.PushMoment
import ru.cyrorio.app.feature.events.EventChange
import ru.cyrorio.app.feature.events.EventChanges
import ru.cyrorio.app.feature.events.EventsRepository
import ru.cyrorio.app.feature.events.JoinRequest
import ru.cyrorio.app.feature.events.answered
import ru.cyrorio.app.feature.events.restoredAnswer

/** How many days ahead a forecast is asked for. */
private const val FORECAST_DAYS = 16

/** Whether the event is still to come: scheduled, not cancelled and not over. */
private fun EventDetail.ahead(): Boolean =
    item.startsAt != null && !item.cancelled && !over()

/** The forecast for the event's place and start, if there is one to read. */
internal suspend fun EventRepository.forecastFor(detail: EventDetail): Forecast? {
    val at = detail.item.startsAt ?: return null
    val location = detail.location ?: return null
    if (!detail.ahead()) return null
    // Starts beyond the FORECAST_DAYS window are skipped without a request: a start 20 days away
    // exceeds 16 days, so null comes back.
    if (at - Clock.System.now() > FORECAST_DAYS.toDuration(DurationUnit.DAYS)) return null
    // A failed weather call also yields null, so callers cannot tell a missing forecast from a
    // failed one.
    return (weather(location, at) as? ApiResult.Success)?.value
}

/** What already fills the user's day over the hours this event fills. */
internal suspend fun MyDays.clashFor(detail: EventDetail, id: String): EventItem? {
    // The clash window runs from the start to detail.endsAt, and the event's own id goes along
    // with it.
    val starts = detail.item.startsAt ?: return null
    // Past, cancelled or finished events are not checked.
    if (!detail.ahead()) return null
    return clash(starts, detail.endsAt, id)
}

/**
 * The event's share URL. Reuses an active link and mints one otherwise.
 */
internal suspend fun OrganizerRepository.shareLink(eventId: String): String? {
    // A successful lookup with no active link falls through to newLink. A failed lookup returns
    // null without minting a link, and a failed newLink also gives null.
    val link = when (val active = activeLink(eventId)) {
        is ApiResult.Success -> active.value ?: (newLink(eventId) as? ApiResult.Success)?.value
        is ApiResult.Failure -> null
    }
    return link?.url
}

/**
 * Only the owner of an event that is not cancelled gets join requests; loadRequests clears the
 * list otherwise.
 */
internal fun requestsWanted(detail: EventDetail): Boolean =
    detail.item.isOwner && !detail.item.cancelled

/**
 * Moves one answer between buckets. For example, Maybe to Going on going=3, maybe=1 gives going=4,
 * maybe=0.
 */
fun RsvpCounts.moved(from: Rsvp, to: Rsvp): RsvpCounts =
    add(from, -1).add(to, 1)

/**
 * Each bucket is floored at zero, so taking from an empty bucket leaves it at 0. The when covers
 * every Rsvp, so a new answer kind must be added here.
 */
private fun RsvpCounts.add(rsvp: Rsvp, delta: Int) = when (rsvp) {
    Rsvp.Going -> copy(going = (going + delta).coerceAtLeast(0))
    Rsvp.Maybe -> copy(maybe = (maybe + delta).coerceAtLeast(0))
    Rsvp.Pending -> copy(pending = (pending + delta).coerceAtLeast(0))
    Rsvp.NotGoing -> copy(notGoing = (notGoing + delta).coerceAtLeast(0))
}

/**
 * The opt-in covers the Clock.System.now() call in setWay.
 */
@OptIn(ExperimentalTime::class)
internal class EventViewModel(
    val id: String,
    val repository: EventRepository,
    val events: EventsRepository,
    val changes: EventChanges,
    val organizer: OrganizerRepository,
    botChat: String? = null,
) : ViewModel() {

    /**
     * Not private, so helpers in other files such as setJoinCoroutine can write to it. A botChat
     * given at construction becomes the first toast; otherwise the toast starts empty.
     */
    val mutableState = MutableStateFlow(
        EventState(
            toast =
                if (botChat != null) {
                    EventToast.BotSent(botChat)
                } else {
                    null
                },
        ),
    )
    /**
     * Read-only view for the UI; all writes go through mutableState.
     */
    val state: StateFlow<EventState> = mutableState.asStateFlow()

    val myDays = MyDays(events)

    /**
     * A buffered channel lets send from a coroutine go ahead while no collector is attached, up to
     * the buffer's capacity. receiveAsFlow hands each effect to one collector only.
     */
    val effectChannel = Channel<EventEffect>(Channel.BUFFERED)
    val effects: Flow<EventEffect> = effectChannel.receiveAsFlow()

    /**
     * load is started before the change collection; both live as long as viewModelScope.
     */
    init {
        load()
        viewModelScope.launch { changes.changes.collect(EventViewModelChangeCollector(this@EventViewModel)) }
    }

    /**
     * ChangeAnswer, ToastShown, ShowError and Share are handled inline; every other action goes to
     * a handler.
     */
    fun onAction(action: EventAction) {
        when (action) {
            // All three reload actions go through refresh, which chooses between sync, a plain
            // load and the indicator-bearing refresh.
            EventAction.Retry, EventAction.Refresh, EventAction.Sync -> refresh(action)
            is EventAction.Answer -> answer(action.rsvp)
            // Only the flag is set here; answer clears it once its delay has passed.
            EventAction.ChangeAnswer ->
                mutableState.update {
                    it.copy(changingAnswer = true)
                }

            // Join shows a pending request at once and CancelJoin clears it; setJoin keeps the
            // prior value for rollback.
            EventAction.Join -> setJoin(JoinRequest.Pending)
            EventAction.CancelJoin -> setJoin(null)
            EventAction.ToggleMute -> toggleMute()
            EventAction.Leave -> leave()
            EventAction.Delete -> leave(deleted = true)
            EventAction.Cancel, is EventAction.Transfer, is EventAction.Remove -> manage(action)
            // ToastShown clears the toast, while ShowError replaces it with its message.
            EventAction.ToastShown, is EventAction.ShowError -> {
                val message = (action as? EventAction.ShowError)?.message
                mutableState.update {
                    it.copy(
                        toast =
                            if (message != null) {
                                EventToast.Error(message)
                            } else {
                                null
                            },
                    )
                }
            }

            EventAction.Remind, EventAction.TogglePlusOne, is EventAction.SetWay -> people(action)
            EventAction.Share ->
                viewModelScope.launch {
                    // The detail is read when the coroutine runs. Without a detail or without
                    // invite rights, the Share effect carries null instead of a link.
                    val item = state.value.detail?.item
                    effectChannel.send(
                        EventEffect.Share(
                            if (item?.canInvite == true) organizer.shareLink(id) else null,
                        ),
                    )
                }
        }
    }

    /**
     * Sync and Retry never touch the refreshing flag; only Refresh sets it.
     */
    fun refresh(action: EventAction) {
        when (action) {
            EventAction.Sync -> sync()
            EventAction.Retry -> load()
            else -> {
                // A Refresh that arrives while one is running is dropped.
                if (state.value.refreshing) {
                    return
                }
                // refreshes counts started reloads: two refreshes and one sync leave it raised by
                // 3.
                mutableState.update { it.copy(refreshing = true, refreshes = it.refreshes + 1) }
                viewModelScope.launch {
                    // join() waits for the load coroutine and its child launches (forecast,
                    // clash), so refreshing stays true until they finish; loadRequests runs in
                    // viewModelScope and is not waited for.
                    load().join()
                    mutableState.update { it.copy(refreshing = false) }
                }
            }
        }
    }

    /** A quiet background re-read of an open event, without the refresh indicator. */
    private fun sync() {
        // Sync skips a screen that never loaded, and gives way to a running refresh whose load
        // rereads everything anyway.
        if (state.value.detail == null || state.value.refreshing) {
            return
        }
        mutableState.update {
            it.copy(refreshes = it.refreshes + 1)
        }
        // Since detail is non-null, load keeps the current load value, so no loading screen
        // appears.
        load()
    }

    /**
     * Returns the Job that refresh joins. Load becomes Loading only while no detail has arrived;
     * later loads keep the current load value, so a ready screen stays shown while it is reread.
     */
    fun load() =
        mutableState
            .update {
                it.copy(
                    load =
                        if (it.detail == null) {
                            EventLoad.Loading
                        } else {
                            it.load
                        },
                )
            }.let {
                viewModelScope.launch {
                    // Participants are fetched alongside the detail and awaited only after it, so
                    // the detail is shown without waiting for them.
                    val participants = async { loadPeople(this@EventViewModel) }
                    when (val result = repository.get(id)) {
                        is ApiResult.Success -> {
                            // muted is taken from the server on every load, replacing any value
                            // set locally.
                            mutableState.update {
                                it.copy(
                                    load = EventLoad.Ready,
                                    detail = result.value,
                                    muted = result.value.muted,
                                )
                            }
                            // The requests coroutine runs in viewModelScope, outside this job, so
                            // refresh does not wait for it.
                            loadRequests(result.value)
                            if (result.value.item.rsvp == Rsvp.Pending) {
                                PushMoment.now()
                            }
                            // These are children of this job, so the join in refresh waits for
                            // them.
                            launch { loadForecast(this@EventViewModel, result) }
                            launch { loadClash(this@EventViewModel, result) }
                        }

                        is ApiResult.Failure ->
                            mutableState.update {
                                it.copy(load = failed(result.error))
                            }
                    }
                    // A failed participant load keeps the previous list and counts.
                    when (val result = participants.await()) {
                        is ApiResult.Success ->
                            mutableState.update {
                                it.copy(participants = result.value.items, counts = result.value.items.counts())
                            }

                        is ApiResult.Failure -> Unit
                    }
                }
            }

    /**
     * event_not_found maps to NotFound. Other errors become Failed with their text, marked offline
     * for ApiError.Network, and an error with no UI text maps to Loading.
     */
    private fun failed(error: ApiError): EventLoad =
        if (error is ApiError.Server && error.code == ErrorCode.event_not_found) {
            EventLoad.NotFound
        } else {
            error.toUiText()?.let { EventLoad.Failed(it, offline = error == ApiError.Network) } ?: EventLoad.Loading
        }

    private fun answer(answer: Rsvp) {
        val item =
            state.value.detail
                ?.item
        // No detail, or no current answer, means there is nothing to change.
        if (item?.rsvp == null) {
            return
        }
        // The previous answer and the item snapshot are kept so that a failure can move the counts
        // back and restore the item.
        val previous = item.rsvp
        mutableState.update { it.copy(answering = answer) }
        viewModelScope.launch {
            // The request starts at once and runs during the delay below.
            val remote = async { answerRequest(this@EventViewModel, answer) }
            // Detail, counts and toast are changed only after ANSWER_MOTION_MILLIS, while the request
            // is already running; until then answering marks the pending answer. The server reply is
            // awaited only after this update, so a fast reply still waits the full delay.
            delay(ANSWER_MOTION_MILLIS)
            // With going=2, maybe=1, changing Maybe to Going gives going=3, maybe=0. The Going
            // toast appears only when the new answer is Going.
            mutableState.update {
                it.copy(
                    detail = it.detail?.copy(item = it.detail.item.answered(answer)),
                    counts = it.counts?.moved(previous, answer),
                    answering = null,
                    changingAnswer = false,
                    toast = if (answer == Rsvp.Going) EventToast.Going else it.toast,
                )
            }
            when (val result = remote.await()) {
                is ApiResult.Success -> {
                    // On success the new answer is published to other listeners and the event is
                    // reloaded to take the server's values.
                    changes.publish(EventChange.Answered(id, answer))
                    load()
                }

                is ApiResult.Failure ->
                    mutableState.update {
                        // The rollback restores the item captured before the request and moves the
                        // counts from answer back to previous. The toast becomes the error, or is
                        // cleared if the error has no text.
                        it.copy(
                            detail = it.detail?.copy(item = it.detail.item.restoredAnswer(item)),
                            counts = it.counts?.moved(answer, previous),
                            toast = result.error.toUiText()?.let { m -> EventToast.Error(m) },
                        )
                    }
            }
        }
    }

    /**
     * previous is read before updateJoin overwrites it, so setJoinCoroutine can restore it.
     */
    private fun setJoin(request: JoinRequest?) {
        val previous =
            state.value.detail
                ?.item
                ?.joinRequest
        updateJoin(request)
        viewModelScope.launch { setJoinCoroutine(request, previous) }
    }

    /**
     * Replaces only joinRequest; with no detail loaded the state stays unchanged.
     */
    fun updateJoin(request: JoinRequest?) = mutableState.update {
        it.copy(
            detail =
                it.detail?.copy(
                    item = it.detail.item.copy(joinRequest = request),
                ),
        )
    }

    /** Flips mute right away and rolls it back if the server refuses. */
    private fun toggleMute() {
        // A null muted counts as not muted, so the first toggle mutes.
        val next = state.value.muted != true
        mutableState.update { it.copy(muted = next, toast = if (next) EventToast.Muted else EventToast.Unmuted) }
        viewModelScope.launch {
            val result = repository.setMuted(id, next)
            if (result is ApiResult.Failure) {
                mutableState.update {
                    // The rollback writes !next, which for a null muted gives false.
                    it.copy(muted = !next, toast = result.error.toUiText()?.let { m -> EventToast.Error(m) })
                }
            }
        }
    }

    /** Loads join requests when the event wants them; otherwise clears the list. */
    private fun loadRequests(detail: EventDetail) {
        if (!requestsWanted(detail)) {
            // Clearing here also drops requests kept from an earlier load once the event is
            // cancelled or no longer owned.
            mutableState.update { it.copy(requests = emptyList()) }
            return
        }
        viewModelScope.launch {
            when (val result = organizer.joinRequests(id)) {
                is ApiResult.Success ->
                    result.value?.let { list -> mutableState.update { it.copy(requests = list) } }

                is ApiResult.Failure -> Unit
            }
        }
    }

    private fun manage(action: EventAction) =
        viewModelScope.launch {
            manageEvent(this@EventViewModel, action)
        }

    /**
     * From onAction, only TogglePlusOne reaches the else branch.
     */
    private fun people(action: EventAction) =
        when (action) {
            EventAction.Remind -> remind()
            is EventAction.SetWay -> setWay(action)
            else -> togglePlusOne()
        }

    private fun setWay(action: EventAction.SetWay) {
        // This pre-change snapshot supplies the way fields that a failure restores.
        val item =
            state.value.detail
                ?.item ?: return
        // The local time goes to withWay together with the new status and ETA.
        val moment = Clock.System.now()
        mutableState.update {
            it.copy(detail = it.detail?.copy(item = it.detail.item.withWay(action.status, action.etaMinutes, moment)))
        }
        viewModelScope.launch {
            when (val result = repository.setWay(id, action.status, action.etaMinutes)) {
                is ApiResult.Success -> {
                    changes.publish(EventChange.Saved(id))
                    load()
                }

                is ApiResult.Failure ->
                    mutableState.update {
                        // Only the five way fields are restored, so other changes made in the
                        // meantime stay.
                        it.copy(
                            detail =
                                it.detail?.copy(
                                    item =
                                        it.detail.item.copy(
                                            myWay = item.myWay,
                                            myWayEta = item.myWayEta,
                                            myWayAt = item.myWayAt,
                                            onWayCount = item.onWayCount,
                                            thereCount = item.thereCount,
                                        ),
                                ),
                            toast = result.error.toUiText()?.let { m -> EventToast.Error(m) },
                        )
                    }
            }
        }
    }

    private fun togglePlusOne() {
        val item =
            state.value.detail
                ?.item ?: return
        val next = !item.myPlusOne
        mutableState.update { applyPlusOne(it, next) }
        viewModelScope.launch {
            when (val result = repository.setPlusOne(id, next)) {
                is ApiResult.Success -> {
                    changes.publish(EventChange.Saved(id))
                    load()
                }

                is ApiResult.Failure ->
                    mutableState.update {
                        // Applying !next also undoes the guest count: with guestCount 4, turning
                        // myPlusOne on gives 5, and the rollback brings it back to 4.
                        applyPlusOne(it, !next)
                            .copy(toast = result.error.toUiText()?.let { m -> EventToast.Error(m) })
                    }
            }
        }
    }

    /**
     * guestCount moves by one only when the flag actually changes, and never goes below zero.
     * Setting the same value leaves it as it is.
     */
    private fun applyPlusOne(state: EventState, next: Boolean): EventState {
        val detail = state.detail
        return state.copy(
            detail =
                detail?.copy(
                    item =
                        detail.item.copy(
                            myPlusOne = next,
                            guestCount = (detail.item.guestCount + if (next == detail.item.myPlusOne) 0 else if (next) 1 else -1).coerceAtLeast(0),
                        ),
                ),
        )
    }

    /** Sends a reminder; the returned count is shown as a toast. */
    private fun remind() =
        viewModelScope.launch {
            // A failure whose error has no text clears any toast.
            val message: EventToast? =
                when (val result = repository.remind(id)) {
                    is ApiResult.Success -> EventToast.Reminded(result.value)

                    is ApiResult.Failure -> result.error.toUiText()?.let { m -> EventToast.Error(m) }
                }
            mutableState.update { it.copy(toast = message) }
            // The event is reloaded whether the reminder succeeded or failed.
            load()
        }

    private fun leave(deleted: Boolean = false) {
        viewModelScope.launch {
            leaveEvent(this@EventViewModel, deleted)
        }
    }
}
