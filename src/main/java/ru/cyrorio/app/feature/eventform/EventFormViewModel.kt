/*
 * Runs the shared create-or-edit event form. A view model keeps the form in a StateFlow, turns
 * each user action into a new draft through the editing extension functions below, and sends
 * one-shot results through a buffered channel. Loading fills the draft from an existing event, a
 * copied event or a bot draft. Submitting saves the core event first, then syncs the cover,
 * repeat, date vote, place vote and copied invites in that order, stopping at the first failure.
 * Flags kept on the view model let a retry skip finished steps and update the saved event rather
 * than create another.
 */
package ru.cyrorio.app.feature.eventform

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import ru.cyrorio.app.core.designsystem.CoverPhoto
import ru.cyrorio.app.core.designsystem.toUiText
import ru.cyrorio.app.core.network.ApiError
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.IdempotencyKey
import ru.cyrorio.app.feature.event.EventRepository
import ru.cyrorio.app.feature.events.EventChange
import ru.cyrorio.app.feature.events.EventChanges
import ru.cyrorio.app.feature.events.EventItem
import ru.cyrorio.app.feature.events.zoneOf
import ru.cyrorio.app.feature.organizer.OrganizerRepository
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import ru.cyrorio.app.feature.events.MyDays

/** The shared create/edit event form: state, intents, and one-shot effects. */
public class EventFormViewModel(
    private val mode: FormMode,
    private val repository: EventFormRepository,
    private val events: EventRepository,
    private val changes: EventChanges,
    private val organizer: OrganizerRepository,
    private val time: FormTime = FormTime.system(),
) : ViewModel() {

    /**
     * Property initializers and init run in declaration order, so this state exists before init
     * starts any load, and initial() reads only constructor values.
     */
    private val mutableState = MutableStateFlow(initial())

    public val state: StateFlow<EventFormState> = mutableState.asStateFlow()

    /**
     * A buffered channel holds effects sent while no collector is attached, and receiveAsFlow
     * hands each effect to a single collector.
     */
    private val effectChannel = Channel<EventFormEffect>(Channel.BUFFERED)
    public val effects: Flow<EventFormEffect> = effectChannel.receiveAsFlow()

    /** Idempotency key for creating the event, one per form. */
    private val createKey = IdempotencyKey.generate()

    /** The id of the event saved so far; later submits update it instead of creating another. */
    private var savedId: String? = null

    /**
     * The user's own events once loadMine has fetched them. Until then the list is empty, so
     * withMine reports no clash.
     */
    private var mine: List<EventItem> = emptyList()

    /**
     * Null in create mode; passed as self to every withMine call.
     */
    private val editId: String? = (mode as? FormMode.Edit)?.id

    /** Whether the user's own events have been requested. */
    private var mineLoaded = false

    /** Users still to invite into the saved event, kept across retries until all are invited. */
    private var copyPeople: List<String> = emptyList()

    /**
     * The draft as of the last successful save. saveChanges diffs against it, so a retry sends
     * only edits made after that save.
     */
    private var savedDraft: EventDraft? = null

    /** The cover photo the last successful sync left on the event. */
    private var synced: CoverPhoto? = null

    /** Whether the cover has been synced at least once. */
    private var photoSynced = false

    /** Whether the date vote was started, and whether starting it was attempted. */
    private var voteSynced = false
    /**
     * Passed to startVoting to say whether an earlier call for this vote was already made; set
     * after the first call whatever its outcome.
     */
    private var voteTried = false

    /** The same for the place vote. */
    private var placeVoteSynced = false
    private var placeVoteTried = false

    /**
     * Set once a changed repeat has been synced; after that syncRepeat returns true without
     * calling the repository.
     */
    private var repeatSynced = false

    init {
        // Create mode may start with one user to invite after saving; a copy load later replaces
        // this list.
        copyPeople = listOfNotNull((mode as? FormMode.Create)?.inviteUser)
        when (mode) {
            is FormMode.Edit -> load(mode.id)
            is FormMode.Create -> start(mode)
        }
    }

    /**
     * If both copyOf and draft are set, both loads run at once, and each writes its own result
     * when it finishes.
     */
    private fun start(mode: FormMode.Create) {
        mode.copyOf?.let { load(it, copy = true) }
        mode.draft?.let(::loadBotDraft)
    }

    /** Seeds the form from a draft the bot prepared. */
    private fun loadBotDraft(token: String) {
        // Loading also blocks submit, which requires Ready.
        mutableState.update { it.copy(load = FormLoad.Loading) }
        viewModelScope.launch {
            when (val result = repository.botDrafts.form(token)) {
                is ApiResult.Success -> mutableState.update {
                    it.fromBot(result.value, time.now())
                }
                is ApiResult.Failure -> {
                    // A failure with no displayable message ends here with no state change.
                    val message = result.error.toUiText() ?: return@launch
                    val offline = result.error is ApiError.Network
                    mutableState.update {
                        // Only a server error is marked final; a network error is flagged as
                        // offline.
                        it.copy(load = FormLoad.Failed(message, offline, final = result.error is ApiError.Server))
                    }
                }
            }
        }
    }

    public fun onAction(action: EventFormAction) {
        when (action) {
            EventFormAction.Submit -> submit()
            EventFormAction.CancelEvent -> cancelEvent()
            // Retry reruns the same loading that init started.
            EventFormAction.Retry -> when (mode) {
                is FormMode.Edit -> load(mode.id)
                is FormMode.Create -> start(mode)
            }
            // Retry the save as-is.
            EventFormAction.RetryPhoto -> submit()
            EventFormAction.ToastShown -> mutableState.update { it.copy(toast = null) }
            else -> {
                // Every other action is a field edit: withEdit applies it to the draft, then
                // withMine recomputes busy days and the clash for the new draft.
                mutableState.update { it.withEdit(action).withMine(mine, editId) }
                // Start, end and vote picks are checked against the user's own events.
                if (action is EventFormAction.Start || action is EventFormAction.End ||
                    action is EventFormAction.Vote
                ) {
                    loadMine()
                }
            }
        }
    }

    /** Fetches the user's own events once, for checking the form against them. */
    private fun loadMine() {
        if (mineLoaded) return
        // The flag is set before the launch, so a call made while the fetch is running returns at
        // once.
        mineLoaded = true
        viewModelScope.launch {
            // The zone comes from the draft's timezone at fetch time, and today's date on the form
            // clock anchors the WINDOW_DAYS range.
            val zone = zoneOf(state.value.draft.timezone)
            val day = time.now().date
            mine = repository.myDays.mine(day, MyDays.WINDOW_DAYS, zone)
            mutableState.update { it.withMine(mine, editId) }
        }
    }

    /**
     * The draft starts at defaultStart(day, now) with the given title and place. original equals
     * draft, so nothing counts as changed yet.
     */
    private fun initial(): EventFormState {
        val create = mode as? FormMode.Create
        val draft = EventDraft(
            start = defaultStart(create?.day, time.now()),
            timezone = time.zone,
        ).copy(title = create?.title.orEmpty(), place = create?.place)
        // Editing, copying and bot drafts fetch their data first.
        val load = if (mode is FormMode.Edit || create?.copyOf != null || create?.draft != null) {
            FormLoad.Loading
        } else {
            FormLoad.Ready
        }
        return EventFormState(mode = mode, draft = draft, original = draft, load = load)
    }

    /**
     * copy is true only when Create mode copies another event; the fetched event then seeds a new
     * draft instead of being edited.
     */
    private fun load(id: String, copy: Boolean = false) {
        mutableState.update { it.copy(load = FormLoad.Loading) }
        viewModelScope.launch {
            when (val result = events.get(id)) {
                is ApiResult.Failure ->
                    result.error.toUiText()?.let { message ->
                        mutableState.update { it.copy(load = FormLoad.Failed(message, result.error is ApiError.Network)) }
                    }
                is ApiResult.Success -> if (copy) {
                    // The copy keeps the start already on the form.
                    val seeded = state.value.draft
                    // The end and repeat are reset so the copy starts as a fresh single event.
                    val copied = result.value.toDraft(seeded.start).copy(
                        start = seeded.start,
                        end = null,
                        checklist = repository.checklist.titles(id),
                        repeat = null,
                    )
                    // The source's participants are invited once the copy is saved.
                    copyPeople = allParticipants(id)

                    // original is left as the blank initial draft, so every copied field counts as
                    // a change when the copy is saved.
                    mutableState.update { it.copy(draft = copied, load = FormLoad.Ready).withMine(mine, editId) }
                } else {
                    val detail = result
                    // An event in a series also fetches its repeat rule, and a failed series fetch
                    // fails the whole load.
                    val series = detail.value.seriesId?.let { repository.series(it) }
                    if (series is ApiResult.Failure) {
                        series.error.toUiText()?.let { message ->
                            val offline = series.error is ApiError.Network
                            mutableState.update { it.copy(load = FormLoad.Failed(message, offline)) }
                        }
                        return@launch
                    }

                    // The repeat is null when the event has no series.
                    val repeat = (series as? ApiResult.Success)?.value
                    val draft = detail.value.toDraft(state.value.draft.start).copy(repeat = repeat)
                    // The organizer is not counted among the guests.
                    val total = detail.value.item.participantCount
                    // Example: a participantCount of 5 gives 4 others, and a count of 0 gives 0
                    // rather than -1.
                    val attendees = (total - 1).coerceAtLeast(0)
                    mutableState.update {
                        it.copy(
                            draft = draft,
                            original = draft,
                            load = FormLoad.Ready,
                            others = attendees,
                            seriesId = detail.value.seriesId,
                        ).withMine(mine, editId)
                    }
                    // Editing fetches the user's events right away, so a clash shows without any
                    // date being touched.
                    loadMine()
                }
            }
        }
    }

    /** Collects the ids of all participants across pages; stops at the first failed page. */
    private suspend fun allParticipants(id: String): List<String> {
        // Example: a first page with two ids and a cursor, then a last page with one id and no
        // cursor, gives three ids.
        val people = mutableListOf<String>()
        var cursor: String? = null
        do {
            // A failed page returns the ids gathered so far, so a copy may invite only part of the
            // source's participants.
            val page = (events.participants(id, cursor) as? ApiResult.Success)?.value ?: return people
            people += page.items.map { it.id }
            cursor = page.nextCursor
        } while (cursor != null)
        return people
    }

    private fun cancelEvent() {
        // Only edit mode can cancel; in create mode the action does nothing.
        val edit = (mode as? FormMode.Edit) ?: return
        // Ignored while a save or cancel is running.
        if (state.value.saving) return
        mutableState.update { it.copy(saving = true) }
        viewModelScope.launch {
            when (val result = organizer.cancel(edit.id)) {
                is ApiResult.Success -> {
                    // A cancel is published to listeners as a Saved change, the same as an edit.
                    changes.publish(EventChange.Saved(edit.id))
                    effectChannel.send(EventFormEffect.Saved(edit.id))
                }
                is ApiResult.Failure -> mutableState.update {
                    it.copy(saving = false, toast = result.error.toUiText())
                }
            }
        }
    }

    private fun submit() {
        val current = state.value
        // Ignores double taps and any submit before the form data has loaded.
        if (current.saving || current.load != FormLoad.Ready) return
        // Show the problems rather than a silent no-op.
        if (!current.draft.valid) {
            mutableState.update { it.copy(showErrors = true) }
            return
        }
        // showErrors stays on after the first attempt, so later edits show their problems at once.
        mutableState.update { it.copy(showErrors = true, saving = true, photoFailed = false) }
        viewModelScope.launch {
            // Once saved, a retry updates the saved event instead of creating another.
            val result = savedId?.let { saveChanges(it, current) } ?: save(current)

            if (result is ApiResult.Failure) {
                mutableState.update { it.copy(saving = false, toast = result.error.toUiText()) }
                return@launch
            }
            // Always a Success here, because a Failure returned above.
            val id = (result as ApiResult.Success).value
            savedId = id
            // The saved draft is recorded before the extra steps, so after a failed extra a retry
            // diffs only against later edits.
            savedDraft = current.draft
            mutableState.update { it.copy(saved = current.draft) }
            // Published right after the core save, so listeners see the event even if a later step
            // fails.
            changes.publish(EventChange.Saved(id))
            // On failure the step has already cleared saving and set a toast or photoFailed, so no
            // effect is sent.
            if (!syncExtras(id, current)) return@launch
            if (current.changesAfterSave) {
                changes.publish(EventChange.Saved(id))
            }
            effectChannel.send(
                if (mode is FormMode.Edit) {
                    EventFormEffect.Saved(id)
                } else {
                    EventFormEffect.Created(id, current.fromChat)
                },
            )
        }
    }

    /**
     * The steps run in a fixed order, and each failing one leaves the later ones unrun. A retry
     * reruns submit, and the flags skip the steps already done.
     */
    private suspend fun syncExtras(id: String, current: EventFormState): Boolean {
        if (!syncPhoto(id, current)) return false
        if (!syncRepeat(id, current)) return false
        if (!syncVote(id, current)) return false
        if (!syncPlaceVote(id, current)) return false
        return inviteCopied(id)
    }

    private suspend fun inviteCopied(id: String): Boolean {
        // inviteAll returns only the users whose invite failed with a network error. Users who
        // failed for any other reason are dropped and never retried.
        copyPeople = organizer.inviteAll(id, copyPeople)
        if (copyPeople.isEmpty()) return true
        // The toast always shows the network message, since only network failures remain in the
        // list.
        mutableState.update { it.copy(saving = false, toast = ApiError.Network.toUiText()) }
        return false
    }

    /** Updates an already saved event with the fields changed since. */
    private suspend fun saveChanges(id: String, current: EventFormState): ApiResult<String> {
        // Diff against the last saved draft, or the loaded one before any save.
        val baseline = savedDraft ?: current.original
        // The update's own value is not used; success maps to the event id.
        return when (val result = repository.update(id, baseline, current.draft)) {
            is ApiResult.Failure -> result
            is ApiResult.Success -> ApiResult.Success(id)
        }
    }

    /**
     * The idempotency key stays the same for the life of the form, so repeated create requests
     * carry the same key. Edit mode diffs against the loaded original.
     */
    private suspend fun save(current: EventFormState): ApiResult<String> = when (mode) {
        is FormMode.Create -> repository.create(current.draft, createKey, mode.draft)
        is FormMode.Edit -> when (val result = repository.update(mode.id, current.original, current.draft)) {
            is ApiResult.Failure -> result
            is ApiResult.Success -> ApiResult.Success(mode.id)
        }
    }

    private suspend fun syncRepeat(id: String, current: EventFormState): Boolean {
        if (repeatSynced) return true
        // Both the loaded repeat and the draft repeat are passed along with the series id, so the
        // repository can work out what changed.
        when (val result = repository.syncRepeat(id, current.seriesId, current.original.repeat, current.draft.repeat)) {
            is ApiResult.Failure -> {
                mutableState.update { it.copy(saving = false, toast = result.error.toUiText()) }
                return false
            }
            // Marked only when the series changed, so a repeat turned on later is still applied.
            is ApiResult.Success -> if (current.draft.repeat != current.original.repeat) repeatSynced = true
        }
        return true
    }

    private suspend fun syncVote(id: String, current: EventFormState): Boolean {
        // This step is skipped while the draft does not start a date vote, and voteSynced stays
        // false, so turning the vote on before a retry still starts it.
        if (voteSynced || !current.draft.startsVoting) return true
        val result = repository.startVoting(id, VoteOptions.Dates(current.draft.voteInstants()), current.draft.voteRules, voteTried)
        voteTried = true
        return when (result) {
            is ApiResult.Failure -> {
                mutableState.update { it.copy(saving = false, toast = result.error.toUiText()) }
                false
            }
            is ApiResult.Success -> true.also { voteSynced = true }
        }
    }

    private suspend fun syncPlaceVote(id: String, current: EventFormState): Boolean {
        // Skipping yields Success(Unit), so the checks below treat a skipped vote like a started
        // one.
        val result = if (placeVoteSynced || !current.draft.startsPlaceVoting) ApiResult.Success(Unit) else {
            repository.startVoting(id, VoteOptions.Places(current.draft.votePlaces), current.draft.placeVoteRules, placeVoteTried).also { placeVoteTried = true }
        }
        if (result is ApiResult.Failure) {
            mutableState.update { it.copy(saving = false, toast = result.error.toUiText()) }
            return false
        }
        // Marked only when a place vote was needed, so one turned on later is still started.
        if (current.draft.startsPlaceVoting) placeVoteSynced = true
        return true
    }

    private suspend fun syncPhoto(id: String, current: EventFormState): Boolean {
        val photo = current.draft.photo
        // && binds tighter than ||, so the upload is skipped only when the cover was synced before
        // and is unchanged. The first submit always calls uploadPhoto, which makes no request when
        // there is nothing to send.
        val done = photoSynced && photo == synced || uploadPhoto(id, current, photo) is ApiResult.Success
        if (done) {
            photoSynced = true
            synced = photo
        } else {
            // No toast here. The failure shows through photoFailed, which the next submit clears.
            mutableState.update { it.copy(saving = false, photoFailed = true) }
        }
        return done
    }

    private suspend fun uploadPhoto(id: String, current: EventFormState, photo: CoverPhoto?): ApiResult<Unit> {
        // Compare against the last synced cover, or the loaded one before any sync.
        val previous = if (photoSynced) synced else current.original.photo
        val result = when {
            photo is CoverPhoto.Local -> {
                // Progress is reset to 0 before the upload, then the callback reports each value
                // it receives.
                mutableState.update { it.copy(photoProgress = 0f) }
                repository.uploadCover(id, photo.bytes) { progress ->
                    mutableState.update { it.copy(photoProgress = progress) }
                }
            }
            // The cover was removed on the form.
            photo == null && previous != null -> repository.removeCover(id)
            else -> ApiResult.Success(Unit)
        }
        // Progress is cleared after every outcome, including a failed upload.
        mutableState.update { it.copy(photoProgress = null) }
        return result
    }

}

/** Занятые дни и пересечение с моими событиями; при голосовании за дату пересечение не ищется. */
internal fun EventFormState.withMine(mine: List<EventItem>, self: String?): EventFormState {
    // With a date vote on, mySlot is null, so the clash is null.
    val mySlot = draft.startsAt().takeIf { !draft.vote }
    return copy(
        busyDays = MyDays.busyIn(mine, self),
        clash = mySlot?.let { MyDays.clashIn(mine, it, draft.endsAt(), self) },
    )
}

/** Разослать приглашения и вернуть тех, до кого не дошли из-за сети. */
internal suspend fun OrganizerRepository.inviteAll(
    eventId: String,
    people: List<String>,
): List<String> = people.filter {
    // Each invite runs in turn, in list order. The filter keeps only the ids whose invite failed
    // with a network error. Example: for a, b and c, where b hits a network error and c a server
    // error, the result is [b].
    val result = inviteFriend(eventId, it)
    (result as? ApiResult.Failure)?.error is ApiError.Network
}

internal fun EventFormState.withEdit(action: EventFormAction): EventFormState {
    // Once a Theme or Cover action sets themePicked, it stays true for the rest of the form.
    val handPicked = themePicked ||
        action is EventFormAction.Theme || action is EventFormAction.Cover
    val edited = draft.edited(action)
    val next = copy(draft = edited, themePicked = handPicked)

    // Пока тема автоматическая, она подбирается по заголовку; если не угадана — тема исходного черновика.
    return if (action is EventFormAction.Title && next.autoTheme) {
        // Only a Title action re-derives the theme; if no theme matches the title, the theme of
        // the original draft is used.
        next.copy(
            draft = edited.copy(theme = themeForTitle(edited.title) ?: original.theme),
        )
    } else {
        next
    }
}

/**
 * The text, vote and who editors are tried in that order, and the first non-null result wins. The
 * remaining actions are matched below, and any other action leaves the draft unchanged.
 */
private fun EventDraft.edited(action: EventFormAction): EventDraft =
    editedText(action)
        ?: editedVote(action)
        ?: editedWho(action)
        ?: when (action) {
            // Ручной выбор темы снимает фото с обложки.
            is EventFormAction.Theme -> copy(
                theme = action.theme,
                photo = null,
            )
            is EventFormAction.Cover -> copy(
                theme = action.look.theme,
                photo = action.look.photo,
                duotone = action.look.duotone,
                layout = action.look.layout,
                size = action.look.size,
            )
            is EventFormAction.Start -> movedTo(action.value)
            is EventFormAction.End -> copy(end = action.value)
            is EventFormAction.AnswerBy -> copy(answerBy = action.value)
            is EventFormAction.Repeat -> copy(repeat = action.rule)
            is EventFormAction.AddItem -> withItem(action.text)
            is EventFormAction.RemoveItem -> copy(
                checklist = checklist - action.text,
            )
            is EventFormAction.EditItem -> withEditedItem(action.old, action.text)
            else -> this
        }

/**
 * Anything that is not a date-vote action falls through to editedPlaceVote, so place-vote actions
 * are also handled in this chain.
 */
private fun EventDraft.editedVote(action: EventFormAction): EventDraft? =
    when (action) {
        is EventFormAction.Vote -> copy(
            vote = action.on,
            // При голосовании за дату повтор снимается.
            repeat = if (action.on) null else repeat,
        )
        is EventFormAction.AddVoteDate -> withVoteDate(action.date)
        is EventFormAction.RemoveVoteDate -> copy(voteDates = voteDates - action.date)
        is EventFormAction.ToggleVoteDate ->
            if (action.date in voteDates) copy(voteDates = voteDates - action.date)
            else withVoteDate(action.date)
        is EventFormAction.AddVoteDates ->
            action.dates.fold(this) { draft, date -> draft.withVoteDate(date) }
        is EventFormAction.VoteRulesChanged -> copy(voteRules = action.rules)
        else -> editedPlaceVote(action)
    }

/**
 * VotePlaces replaces the whole list: it clears it, then adds each place through withVotePlace.
 * RemoveVotePlace matches with sameAs rather than equality.
 */
private fun EventDraft.editedPlaceVote(action: EventFormAction): EventDraft? =
    when (action) {
        is EventFormAction.PlaceVote -> copy(placeVote = action.on)
        is EventFormAction.VotePlaces -> copy(votePlaces = emptyList())
            .let { action.places.fold(it) { draft, place -> draft.withVotePlace(place) } }
        is EventFormAction.RemoveVotePlace -> copy(
            votePlaces = votePlaces.filterNot { it.sameAs(action.place) },
        )
        is EventFormAction.PlaceVoteRulesChanged -> copy(placeVoteRules = action.rules)
        else -> null
    }

private fun EventDraft.editedWho(action: EventFormAction): EventDraft? =
    when (action) {
        is EventFormAction.Open -> copy(open = action.open)
        is EventFormAction.Guests -> copy(guestsAllowed = action.allowed)
        is EventFormAction.WebGuests -> copy(approveWebGuests = action.approve)
        else -> null
    }

/**
 * Text is cut to its limit, not rejected. Example: a 130-character title keeps its first 120
 * characters.
 */
private fun EventDraft.editedText(action: EventFormAction): EventDraft? =
    when (action) {
        is EventFormAction.Title -> copy(title = action.text.take(MAX_TITLE))
        is EventFormAction.Place -> copy(place = action.place)
        is EventFormAction.Description -> copy(description = action.text.take(DESCRIPTION_MAX))
        is EventFormAction.DressCode -> copy(dressCode = action.text.take(MAX_DRESS_CODE))
        else -> null
    }

/** Перенос начала сдвигает и конец, сохраняя длительность события. */
private fun EventDraft.movedTo(start: LocalDateTime): EventDraft {
    // With no end set, only the start moves.
    val end = end ?: return copy(start = start)
    // UTC is used only to measure the wall-clock gap, so the result does not depend on any zone's
    // offsets. Example: 18:00 to 20:00 moved to start at 19:30 ends at 21:30, and 23:00 to 01:00
    // moved to 22:00 ends at midnight.
    val span = end.toInstant(TimeZone.UTC) - this.start.toInstant(TimeZone.UTC)
    return copy(
        start = start,
        end = (start.toInstant(TimeZone.UTC) + span).toLocalDateTime(TimeZone.UTC),
    )
}

/**
 * These limits are the character caps applied in editedText.
 */
private const val MAX_TITLE = 120
private const val MAX_DRESS_CODE = 200
