package ru.cyrorio.app.feature.event

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.place_vote_this
import cyrorio.shared.generated.resources.poll_results_unvote
import ru.cyrorio.app.core.designsystem.AvatarData
import ru.cyrorio.app.core.designsystem.ButtonStyle
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.feature.place.PlaceInfoSheet
import ru.cyrorio.app.feature.place.PlacePick
import ru.cyrorio.app.feature.place.PlacePicker
import ru.cyrorio.app.feature.place.PlacePickerViewModel
import ru.cyrorio.app.feature.place.PlaceRatingAction
import ru.cyrorio.app.feature.place.PlaceRatingViewModel
import ru.cyrorio.app.feature.poll.DecidePollAction
import ru.cyrorio.app.feature.poll.DecidePollViewModel
import ru.cyrorio.app.feature.poll.PlacePickConfirm
import ru.cyrorio.app.feature.poll.PlacePollCallbacks
import ru.cyrorio.app.feature.poll.PlacePollSection
import ru.cyrorio.app.feature.poll.PollChoice
import ru.cyrorio.app.feature.poll.PollResultsSheet
import ru.cyrorio.app.feature.poll.RemovePlaceConfirm
import ru.cyrorio.app.feature.poll.canRemoveOption

/** Whether the event already has a place name, an address or a location. */
internal fun EventDetail.hasPlace() = placeName.isNotBlank() || address.isNotBlank() || location != null

/** The place poll factory, when the event has no place yet, is not over, and the user has
 * responded to it or owns it. */
internal fun placePollOf(
    detail: EventDetail,
    sheets: EventSheets?,
    over: Boolean,
): (() -> DecidePollViewModel)? = sheets?.placePoll?.takeIf {
    !detail.hasPlace() && !over && (detail.item.rsvp != null || detail.item.isOwner)
}

/** The place poll's view model, keyed by the event. */
@Composable
internal fun rememberPlacePoll(detail: EventDetail, factory: () -> DecidePollViewModel) =
    viewModel(key = "place-poll-${detail.item.id}", initializer = { factory() })

/** The number of options in the open place poll, or null when there is none. */
@Composable
internal fun placeVoting(vm: DecidePollViewModel?): Int? {
    // With no view model this returns null before collecting any state.
    val state by vm?.state?.collectAsStateWithLifecycle() ?: return null
    // A closed poll counts the same as no poll, so the count is non-null only while voting is
    // open.
    return state.poll?.takeIf { !it.closed }?.options?.size
}

/** Adds the place poll to the list as its own section. */
internal fun LazyListScope.placePollItem(
    detail: EventDetail,
    participants: List<Participant>,
    vm: DecidePollViewModel?,
    sheets: EventSheets?,
) {
    // The section is left out entirely unless both the view model and the sheets exist.
    if (vm == null || sheets == null) return
    item(key = "place-poll") { Section { EventPlacePoll(detail, participants, vm, sheets) } }
}

/** The place poll the owner may start, with the place picker factory; null when none can be started. */
@Composable
internal fun placeVoteStart(detail: EventDetail, sheets: EventSheets, over: Boolean): PlaceVoteStart? {
    // Only the owner may start the poll, even when a poll factory exists for this user.
    val factory = placePollOf(detail, sheets, over)?.takeIf { detail.item.isOwner } ?: return null
    return PlaceVoteStart(rememberPlacePoll(detail, factory), sheets.places)
}

@Composable
internal fun EventPlacePoll(
    detail: EventDetail,
    participants: List<Participant>,
    vm: DecidePollViewModel,
    sheets: EventSheets,
) {
    val event = detail.item
    // The poll reloads whenever the event is refreshed.
    OnEventRefresh { vm.onAction(DecidePollAction.Reload) }
    val state by vm.state.collectAsStateWithLifecycle()
    // A missing or closed poll renders nothing, and the remembered sheet state below is dropped
    // until an open poll appears again.
    val poll = state.poll?.takeIf { !it.closed } ?: return
    // Whether the results sheet is open.
    var showResults by rememberSaveable { mutableStateOf(false) }
    // Opened when there is no single leader to confirm, so the results sheet shows instead.
    var showTie by rememberSaveable { mutableStateOf(false) }
    // Counts SUGGEST openings; each opening keys a fresh picker view model.
    var suggestKey by rememberSaveable { mutableStateOf<Int?>(null) }
    var suggestCounter by rememberSaveable { mutableIntStateOf(0) }
    // Ids of the options being confirmed, rated and removed.
    var confirmId by rememberSaveable { mutableStateOf<String?>(null) }
    var ratingId by rememberSaveable { mutableStateOf<String?>(null) }
    var removeId by rememberSaveable { mutableStateOf<String?>(null) }
    // Remembered per view model, so the lambda stays the same object across recompositions.
    val onToggle = remember(vm) { { option: PollChoice -> vm.onAction(DecidePollAction.Toggle(option.id)) } }
    // This is rebuilt on each composition, so it always checks against the current poll and user
    // id.
    val canRemove = { option: PollChoice -> canRemoveOption(poll, option, event.isOwner, state.myId) }
    val onRate = { option: PollChoice -> ratingId = option.id }
    val onResults = { showResults = true }
    // The counter only grows, so every opening gets a new key. For example, open, dismiss, open
    // gives keys 1 then 2, and the picker is rebuilt.
    val onSuggest = { suggestCounter += 1; suggestKey = suggestCounter }
    // singleOrNull gives null both for no leaders and for several, so either case opens the
    // results sheet instead of the confirm dialog.
    val onLeaders = {
        val leader = poll.leaders.singleOrNull()
        if (leader != null) confirmId = leader.id else showTie = true
    }
    // Options the user may not remove get a null handler rather than one that fails.
    val onRemove = { option: PollChoice -> if (canRemove(option)) ({ removeId = option.id }) else null }
    val onRemoveHide = { removeId = null }
    val onToast = remember(vm) { { vm.onAction(DecidePollAction.ToastShown) } }
    Column(verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2), horizontalAlignment = Alignment.Start) {
        voteDeadline(event, poll)?.let { DeadlineNote(it.deadline, DeadlineFor.Place, it.voted) }
        PlacePollSection(
            poll,
            event.isOwner,
            event.cancelled,
            state.busy,
            PlacePollCallbacks(onToggle, onRate, onResults, onSuggest, onLeaders, onRemove),
        )
        RemovePlaceConfirm(poll, removeId, vm, onRemoveHide)
        EventErrorToast(state.toast, onToast)
    }
    // Both flags open the same sheet, and closing it clears both.
    if (showResults || showTie) PollResultsSheet(
        poll,
        event.timezone,
        participants.avatars(),
        participants.voterIds(),
        state.myId,
        onToggle,
        // Only the owner may choose the winning place.
        (onConfirm@ { option: PollChoice -> confirmId = option.id }).takeIf { event.isOwner },
        participants.profileById(),
        { showResults = false; showTie = false },
    )
    // Confirms the chosen place.
    PlacePickConfirm(poll.options.firstOrNull { it.id == confirmId }, { option -> vm.onAction(DecidePollAction.Choose(option.id)) }, { confirmId = null })
    // When there is no picker factory nothing is shown, but suggestKey stays set until something
    // clears it.
    suggestKey?.let { opens ->
        val picker = sheets.places ?: return@let
        SuggestPicker(
            eventId = event.id,
            opens = opens,
            factory = picker,
            vm = vm,
            onDismiss = { suggestKey = null },
        )
    }
    // An opened option shows its place card.
    poll.options.firstOrNull { it.id == ratingId }?.let { option ->
        option.place?.id?.let { id -> sheets.placeRating?.let { rating -> OptionCard(option, id, rating, onToggle, onDismiss = { ratingId = null }) } }
    }
}

/** The place picker that adds a suggested place to the poll. */
@Composable
private fun SuggestPicker(eventId: String, opens: Int, factory: (List<PlacePick>?) -> PlacePickerViewModel, vm: DecidePollViewModel, onDismiss: () -> Unit) {
    // Keyed per opening, so each suggestion starts with a fresh picker.
    val key = "suggest-place-$eventId-$opens"
    // The key includes the opening number, so the picker's view model is never reused between
    // openings.
    val picker = viewModel(key = key) { factory(null) }
    PlacePicker(picker, { place -> vm.onAction(DecidePollAction.AddPlace(place)) }, onDismiss)
}

/** Avatar data per participant id. */
internal fun List<Participant>.avatars(): Map<String, AvatarData> = buildMap {
    // With duplicate ids, the later participant's avatar replaces the earlier one.
    this@avatars.forEach { put(it.id, AvatarData(it.person.name, it.person.avatarUrl, it.person.deleted)) }
}

/** The place card of a poll option, with a button to vote or unvote for it. */
@Composable
private fun OptionCard(option: PollChoice, placeId: String, factory: (String) -> PlaceRatingViewModel, onToggle: (PollChoice) -> Unit, onDismiss: () -> Unit) {
    // Keyed by place id, so reopening the same place's card reuses its loaded model.
    val model = viewModel(key = "place-card-$placeId") { factory(placeId) }
    val screen by model.state.collectAsStateWithLifecycle()
    // Nothing is shown until the place has loaded.
    screen.place?.let { place ->
        PlaceInfoSheet(
            place,
            screen.reviews,
            { model.onAction(PlaceRatingAction.LoadReviews) },
            { model.onAction(PlaceRatingAction.ToggleFavorite) },
            onDismiss,
            { onToggle(option); onDismiss() },
            screen.reviewsFailed,
            stringResource(if (option.mine) Res.string.poll_results_unvote else Res.string.place_vote_this),
            if (option.mine) ButtonStyle.Danger else ButtonStyle.Primary,
        )
    }
}
