package ru.cyrorio.app.feature.eventform

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import ru.cyrorio.app.core.network.ApiError
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.feature.events.EventItem
import ru.cyrorio.app.feature.events.MyDays
import ru.cyrorio.app.feature.organizer.OrganizerRepository

/** Занятые дни и пересечение с моими событиями; при голосовании за дату пересечение не ищется. */
internal fun EventFormState.withMine(mine: List<EventItem>, self: String?): EventFormState {
    // A slot is taken only when the date is fixed; with voting on it stays null, so clash is
    // cleared too.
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
    // Only network failures are kept; successes and other failures both drop out of the result.
    val result = inviteFriend(eventId, it)
    (result as? ApiResult.Failure)?.error is ApiError.Network
}

internal fun EventFormState.withEdit(action: EventFormAction): EventFormState {
    // Once themePicked is true it stays true; only a Theme or Cover action can turn it on.
    val handPicked = themePicked ||
        action is EventFormAction.Theme || action is EventFormAction.Cover
    val edited = draft.edited(action)
    val next = copy(draft = edited, themePicked = handPicked)

    // Пока тема автоматическая, она подбирается по заголовку; если не угадана — тема исходного черновика.
    return if (action is EventFormAction.Title && next.autoTheme) {
        next.copy(
            draft = edited.copy(theme = themeForTitle(edited.title) ?: original.theme),
        )
    } else {
        next
    }
}

/**
 * The first handler that returns a draft wins: text, then vote and place vote, then who, then the
 * rest; unknown actions leave the draft unchanged.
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
 * VotePlaces replaces the list: it is cleared first and then every place goes through
 * withVotePlace.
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

private fun EventDraft.editedText(action: EventFormAction): EventDraft? =
    when (action) {
        is EventFormAction.Title -> copy(title = action.text.take(MAX_TITLE))
        is EventFormAction.Place -> copy(place = action.place)
        is EventFormAction.Description -> copy(description = action.text.take(2000))
        is EventFormAction.DressCode -> copy(dressCode = action.text.take(MAX_DRESS_CODE))
        else -> null
    }

/** Перенос начала сдвигает и конец, сохраняя длительность события. */
private fun EventDraft.movedTo(start: LocalDateTime): EventDraft {
    // Without an end only the start moves.
    val end = end ?: return copy(start = start)
    // Both ends use UTC, so this is plain wall-clock arithmetic. For example, 10:00 to 12:30 is a
    // span of 2h30; moving the start to 18:00 gives an end of 20:30.
    val span = end.toInstant(TimeZone.UTC) - this.start.toInstant(TimeZone.UTC)
    return copy(
        start = start,
        end = (start.toInstant(TimeZone.UTC) + span).toLocalDateTime(TimeZone.UTC),
    )
}

/**
 * Longer titles and dress codes are cut to these lengths, not rejected.
 */
private const val MAX_TITLE = 120
private const val MAX_DRESS_CODE = 200
