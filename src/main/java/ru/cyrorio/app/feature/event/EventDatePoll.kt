package ru.cyrorio.app.feature.event

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlin.time.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.plus
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.poll_add_date
import ru.cyrorio.app.core.designsystem.AvatarData
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.feature.eventform.DateTimeSheet
import ru.cyrorio.app.feature.eventform.usualStart
import ru.cyrorio.app.feature.events.EventItem
import ru.cyrorio.app.feature.events.zoneOf
import ru.cyrorio.app.feature.poll.DatePollSection
import ru.cyrorio.app.feature.poll.DecidePollAction
import ru.cyrorio.app.feature.poll.DecidePollState
import ru.cyrorio.app.feature.poll.DecidePollViewModel
import ru.cyrorio.app.feature.poll.EventPoll
import ru.cyrorio.app.feature.poll.PickConfirm
import ru.cyrorio.app.feature.poll.PollCreateSheet
import ru.cyrorio.app.feature.poll.PollResultsSheet
import ru.cyrorio.app.feature.poll.instants

/**
 * The factory of the date poll's ViewModel, offered by the host's sheets. `null` when there are no
 * sheets or no date poll, when the event already has a date or is cancelled, or when the viewer has
 * no RSVP and is not the owner — then the spot shows nothing.
 */
internal fun datePollOf(detail: EventDetail, sheets: EventSheets?): (() -> DecidePollViewModel)? {
    return sheets?.datePoll?.takeIf {
        detail.item.startsAt == null && !detail.item.cancelled &&
            (detail.item.rsvp != null || detail.item.isOwner)
    }
}

/**
 * The countdown to the event's deadline while the date poll is still open, and whether the viewer
 * counts as having voted (the owner always does). Nothing when there is no open poll, no deadline,
 * or the deadline has passed.
 */
internal fun voteDeadline(item: EventItem, poll: EventPoll?): VoteDeadline? {
    // A closed poll shows no deadline, even if the event's deadline is still ahead.
    val live = poll?.takeIf { !it.closed } ?: return null
    // The owner counts as voted even with no votes of their own, so the note never prompts the
    // owner to vote.
    return item.deadline()
        ?.takeIf { it != Deadline.Passed }
        ?.let { VoteDeadline(it, item.isOwner || live.myVotes.isNotEmpty()) }
}

/**
 * The date vote as an event-page section: the deadline note, the poll section itself and its error
 * toast, plus the sheets it opens — the Add-date picker, the create sheet, the results and the
 * close-and-pick confirmation.
 */
@Composable
internal fun EventDatePoll(detail: EventDetail, participants: List<Participant>, factory: () -> DecidePollViewModel) {
    val item = detail.item
    // Key the model by the event id, so each event gets its own instance.
    val model = viewModel(key = "poll-${item.id}") { factory() }
    // The page refresh reloads the poll.
    OnEventRefresh { model.onAction(DecidePollAction.Reload) }
    val state by model.state.collectAsStateWithLifecycle()
    // The pop-ups are state (rememberSaveable so they outlive a rotation).
    var addDateOpen by rememberSaveable { mutableStateOf(false) }
    var resultsOpen by rememberSaveable { mutableStateOf(false) }
    var createSheetOpen by rememberSaveable { mutableStateOf(false) }
    var pickOpen by rememberSaveable { mutableStateOf(false) }
    // People by participant id, for the avatars under each date.
    val avatars = participants.associate {
        it.id to AvatarData(it.person.name, it.person.avatarUrl, it.person.deleted)
    }
    Column(verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2)) {
        // No note at all when voteDeadline gives null: no open poll, no deadline, or the deadline
        // has passed.
        voteDeadline(item, state.poll)?.let { DeadlineNote(it.deadline, DeadlineFor.Date, it.voted) }
        DatePollSection(
            state = state,
            timezone = item.timezone,
            isOwner = item.isOwner,
            onAction = model::onAction,
            onAddDate = { addDateOpen = true },
            onResults = { resultsOpen = true },
            onClose = { pickOpen = true },
            onStart = { createSheetOpen = true },
        )
        EventErrorToast(state.toast, onShown = { model.onAction(DecidePollAction.ToastShown) })
    }
    if (addDateOpen) {
        // The picker opens on tomorrow's usual start hour in the event's zone; the picked date
        // travels to the model as an instant in that zone.
        val zone = zoneOf(item.timezone)
        // The date is taken in the event's zone, not the device's: at 23:30 on the 5th there,
        // tomorrow is the 6th whatever the device clock shows.
        val tomorrow = Clock.System.now()
            .toLocalDateTime(zone).date.plus(1, DateTimeUnit.DAY)
        DateTimeSheet(
            stringResource(Res.string.poll_add_date),
            usualStart(tomorrow),
            item.timezone,
            { model.onAction(DecidePollAction.AddDate(it.toInstant(zone))) },
            null,
            { addDateOpen = false },
        )
    }
    // If the model already holds a poll when this opens, the keyed effect at the end of this block
    // closes the sheet on its first run.
    if (createSheetOpen) {
        // Busy days are loaded once the create sheet opens.
        // Runs each time the sheet enters composition, so closing and reopening it reloads the
        // busy days.
        LaunchedEffect(Unit) {
            model.onAction(DecidePollAction.LoadBusyDays(item.timezone))
        }
        PollCreateSheet(
            state.busy,
            true,
            item.timezone,
            // Only a dates poll can be started here; a plain poll draft is ignored.
            { },
            { draft -> model.onAction(DecidePollAction.Start(draft.instants(item.timezone), draft.multiple)) },
            { createSheetOpen = false },
            true,
            state.busyDays,
        )
        // Once the model holds the created poll, the sheet closes.
        LaunchedEffect(state.poll) { if (state.poll != null) createSheetOpen = false }
    }
    // Always composed; the two flags alone decide what it shows, and each sheet clears its own
    // flag through the callbacks.
    DateResults(
        state = state,
        timezone = item.timezone,
        people = avatars,
        members = participants.voterIds(),
        onAction = model::onAction,
        results = resultsOpen,
        closing = pickOpen,
        // Voters link to their profile through the participant list.
        profile = participants.profileById(),
        onResultsClosed = { resultsOpen = false },
        onClosingDone = { pickOpen = false },
    )
}

/**
 * The date vote's results sheet, where votes are toggled per date, and the close-and-pick
 * confirmation for the poll's pick.
 */
@Composable
private fun DateResults(
    state: DecidePollState,
    timezone: String,
    people: Map<String, AvatarData>,
    members: List<String>,
    onAction: (DecidePollAction) -> Unit,
    results: Boolean,
    closing: Boolean,
    profile: (String) -> (() -> Unit)?,
    onResultsClosed: () -> Unit,
    onClosingDone: () -> Unit,
) {
    // The results flag can be set before the poll loads; the sheet then appears once the poll
    // arrives, since the flag stays true.
    val poll = state.poll?.takeIf { results }
    if (poll != null) {
        // Only the choice id goes to the model, which decides whether the tap adds or removes the
        // vote.
        PollResultsSheet(
            poll = poll,
            timezone = timezone,
            people = people,
            members = members,
            myId = state.myId,
            onVote = { choice -> onAction(DecidePollAction.Toggle(choice.id)) },
            onPerson = profile,
            onDismiss = onResultsClosed,
        )
    }
    // The confirmation shows only while closing and the poll has a pick.
    val pick = state.poll?.takeIf { closing }?.pick
    // Composed on every pass; the pick is null when not closing, when no poll is loaded, or when
    // the poll has no pick.
    PickConfirm(
        choice = pick,
        timezone = timezone,
        onConfirm = { choice -> onAction(DecidePollAction.Choose(choice.id)) },
        onDismiss = onClosingDone,
    )
}
