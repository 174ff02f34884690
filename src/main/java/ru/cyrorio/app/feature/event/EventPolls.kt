package ru.cyrorio.app.feature.event

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.poll_choose
import cyrorio.shared.generated.resources.polls_close
import cyrorio.shared.generated.resources.polls_delete
import ru.cyrorio.app.core.designsystem.ActionSheet
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.SheetAction
import ru.cyrorio.app.feature.events.EventItem
import ru.cyrorio.app.feature.events.Rsvp
import ru.cyrorio.app.feature.place.PlacePicker
import ru.cyrorio.app.feature.place.PlacePickerViewModel
import ru.cyrorio.app.feature.place.rememberPickerStore
import ru.cyrorio.app.feature.poll.DecidePollAction
import ru.cyrorio.app.feature.poll.EventPoll
import ru.cyrorio.app.feature.poll.PickConfirm
import ru.cyrorio.app.feature.poll.PlaceTab
import ru.cyrorio.app.feature.poll.PollCreateSheet
import ru.cyrorio.app.feature.poll.PollKind
import ru.cyrorio.app.feature.poll.PollResultsSheet
import ru.cyrorio.app.feature.poll.PollsAction
import ru.cyrorio.app.feature.poll.PollsSection
import ru.cyrorio.app.feature.poll.PollsState
import ru.cyrorio.app.feature.poll.PollsViewModel
import ru.cyrorio.app.feature.poll.instants

@Composable
fun EventPolls(detail: EventDetail, participants: List<Participant>, over: Boolean = false, place: PlaceVoteStart? = null, factory: () -> PollsViewModel) {
    val item = detail.item
    // The key holds the event id, whether a start time is set, and whether a place is set or the
    // event is over, so a change in any of them makes a fresh view model from factory.
    val vm: PollsViewModel = viewModel(key = "polls-${item.id}-${item.startsAt == null}-${detail.hasPlace() || over}") { factory() }
    OnEventRefresh { vm.onAction(PollsAction.Reload) }
    val state by vm.state.collectAsStateWithLifecycle()
    // Kept across configuration changes; the menu poll is not, since it holds a whole poll.
    var creating by rememberSaveable { mutableStateOf(false) }
    var menuPoll by remember { mutableStateOf<EventPoll?>(null) }
    // The poll whose results sheet is open, held by id so it follows list updates.
    var resultsPollId by rememberSaveable { mutableStateOf<String?>(null) }
    // The poll to settle a pick over is held by id, so a stale id falls away harmlessly.
    var pickPollId by rememberSaveable { mutableStateOf<String?>(null) }
    // Resetting the flag after closing the sheet keeps a later recomposition from closing a new
    // sheet.
    LaunchedEffect(state.created) {
        if (state.created) {
            creating = false
            vm.onAction(PollsAction.CreatedShown)
        }
    }
    // With [over] set and no polls, the section is left out.
    if (over && state.polls.isEmpty()) return
    Section {
        Column(verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2)) {
            PollsSection(
                state, item.timezone, vm::onAction, { creating = true }, { menuPoll = it }, { resultsPollId = it.id },
                over, item.isOwner,
            )
            // Errors from poll actions show here as a toast.
            EventErrorToast(state.toast) { vm.onAction(PollsAction.ToastShown) }
        }
    }
    if (creating) CreateSheet(item, state, vm::onAction, place, { creating = false })
    PollMenu(menuPoll, item.isOwner, state.myId, vm::onAction, { pickPollId = it.id }, { menuPoll = null })
    // If the poll has left the list, this is null and confirming does nothing.
    val pickPoll = state.polls.firstOrNull { it.id == pickPollId }
    PickConfirm(
        choice = pickPoll?.pick,
        timezone = item.timezone,
        onConfirm = { c ->
            if (pickPoll != null) vm.onAction(PollsAction.Choose(pickPoll.id, c.id))
        },
        onDismiss = { pickPollId = null },
    )
    // Looked up by id on every recomposition, so the sheet shows the latest votes and closes when
    // the poll is removed.
    val openPoll = state.polls.firstOrNull { it.id == resultsPollId }
    openPoll?.let { poll ->
        PollResultsSheet(
            poll = poll,
            timezone = item.timezone,
            people = participants.avatars(),
            members = participants.voterIds(),
            myId = state.myId,
            onVote = if (over) null else ({ vm.onAction(PollsAction.Toggle(poll.id, it.id)) }),
            onPerson = participants.profileById(),
            onDismiss = { resultsPollId = null },
        )
    }
}

/**
 * The poll creation sheet. A place step, when [start] allows one, is offered as a [PlaceTab] whose
 * picker state this sheet holds.
 */
@Composable
private fun CreateSheet(item: EventItem, state: PollsState, onAction: (PollsAction) -> Unit, start: PlaceVoteStart?, onDismiss: () -> Unit) {
    var choosing by remember { mutableStateOf(PlaceChoosing()) }
    val deciding = start?.vm?.state?.collectAsStateWithLifecycle()?.value
    // Busy days load once each time the sheet opens.
    LaunchedEffect(Unit) { onAction(PollsAction.LoadBusyDays(item.timezone)) }
    PollCreateSheet(
        creating = state.creating || deciding?.busy == true,
        canPickDates = item.isOwner && state.polls.none { it.kind == PollKind.Date && !it.closed },
        timezone = item.timezone,
        onCreate = { onAction(PollsAction.Create(it)) },
        onCreateDates = { onAction(PollsAction.CreateDates(it.instants(item.timezone), it.multiple)) },
        onDismiss = onDismiss,
        busy = state.busyDays,
        place = placeTab(start, choosing) { choosing = it },
    )
    // Once a place poll has started while this sheet is open, dismiss the sheet.
    val started = deciding?.poll
    val startedDone = started != null && !started.closed
    // Captured once when the sheet opens, so a place poll already open then does not dismiss it;
    // only a newly started one does.
    val wasStarted = remember { startedDone }
    LaunchedEffect(startedDone) { if (startedDone && !wasStarted) onDismiss() }
    val opener = start?.picker
    val picking = opener.takeIf { choosing.open }
    if (picking != null) {
        // opens grows on every picker open, so each opening gets a new picker view model seeded
        // with the current places. opens starts over with the sheet, so the picker is held in a
        // store of its own, cleared on close, as the wish sheet's is.
        val vm: PlacePickerViewModel = viewModel(viewModelStoreOwner = rememberPickerStore(choosing.opens), key = "place-options-${item.id}-${choosing.opens}") {
            picking(choosing.places)
        }
        PlacePicker(
            viewModel = vm,
            onPicked = {},
            onDismiss = { choosing = choosing.copy(open = false) },
            onPickedAll = { choosing = choosing.copy(places = it) },
        )
    }
}

/**
 * Menu of a poll for the owner or its author: pick a date poll as the owner, close a custom poll,
 * or delete the poll.
 */
@Composable
private fun PollMenu(poll: EventPoll?, isOwner: Boolean, myId: String?, onAction: (PollsAction) -> Unit, onChoose: (EventPoll) -> Unit, onDismiss: () -> Unit) {
    // Requiring a non-null myId keeps a missing id from matching a poll with no author.
    val mine = poll != null && (isOwner || (myId != null && poll.authorId == myId))
    val actions = buildList {
        if (poll != null && mine && !poll.closed) {
            // A date poll by a non-owner author gets neither choose nor close, only delete.
            if (poll.kind == PollKind.Date && isOwner) {
                add(SheetAction(stringResource(Res.string.poll_choose), CyrorioIcons.check) { onChoose(poll) })
            } else if (poll.kind == PollKind.Custom) {
                add(SheetAction(stringResource(Res.string.polls_close), CyrorioIcons.lock) { onAction(PollsAction.Close(poll.id)) })
            }
        }
        // Delete stays offered on closed polls too.
        if (poll != null && mine) add(SheetAction(stringResource(Res.string.polls_delete), CyrorioIcons.trash, destructive = true) { onAction(PollsAction.Delete(poll.id)) })
    }
    // A poll that is not the user's yields no actions, so the sheet stays hidden.
    ActionSheet(visible = poll != null && actions.isNotEmpty(), title = poll?.question, actions = actions, onDismiss = onDismiss)
}

/** Who can vote: every participant who hasn't declined. */
fun List<Participant>.voterIds(): List<String> = filter { it.rsvp != Rsvp.NotGoing }.map { it.id }

/**
 * The place step as the sheet's [PlaceTab] — null without a place step, or while the decision poll
 * is open. Changes to [choosing] go back through [onChoose].
 */
private fun placeTab(place: PlaceVoteStart?, choosing: PlaceChoosing, onChoose: (PlaceChoosing) -> Unit): PlaceTab? {
    if (place == null) return null
    // An open decision poll hides the place step; a closed one or none leaves it offered.
    if (place.vm.state.value.poll?.closed == false) return null
    return PlaceTab(
        places = choosing.places,
        onAdd = { onChoose(choosing.copy(open = true, opens = choosing.opens + 1)) },
        onRemove = { onChoose(choosing.copy(places = choosing.places - it)) },
        onCreate = { draft ->
            place.vm.onAction(DecidePollAction.StartPlaces(draft.places, draft.multiple, draft.suggestions))
        },
    )
}
