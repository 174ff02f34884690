/*
 * Models each user input on the event form as one sealed type. Data classes carry the new value
 * for an edit, and data objects stand for payload-free commands such as retry, submit and cancel.
 * Because the hierarchy is sealed, a `when` over it with no else branch must name every case.
 */
package ru.cyrorio.app.feature.eventform

import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import ru.cyrorio.app.core.designsystem.CoverLook
import ru.cyrorio.app.core.designsystem.CoverTheme
import ru.cyrorio.app.feature.place.PlacePick

/** Что делает пользователь на форме. */
sealed interface EventFormAction {
    data class Title(val text: String) : EventFormAction
    data class Theme(val theme: CoverTheme) : EventFormAction
    data class Cover(val look: CoverLook) : EventFormAction
    data class Start(val value: LocalDateTime) : EventFormAction
    /**
     * End, Repeat, Place and AnswerBy take nullable values, unlike Start. Only these can carry an
     * absent value.
     */
    data class End(val value: LocalDateTime?) : EventFormAction
    data class Repeat(val rule: RepeatRule?) : EventFormAction
    data class Place(val place: PlacePick?) : EventFormAction
    data class Description(val text: String) : EventFormAction
    data class AnswerBy(val value: LocalDateTime?) : EventFormAction
    data class DressCode(val text: String) : EventFormAction
    data class Vote(val on: Boolean) : EventFormAction
    data class VoteRulesChanged(val rules: VoteRules) : EventFormAction
    data class PlaceVote(val on: Boolean) : EventFormAction
    data class PlaceVoteRulesChanged(val rules: VoteRules) : EventFormAction
    data class Open(val open: Boolean) : EventFormAction
    data class Guests(val allowed: Boolean) : EventFormAction
    data class AddItem(val text: String) : EventFormAction
    data class RemoveItem(val text: String) : EventFormAction
    /**
     * Items are referenced by their text rather than by an index. Here, old names the entry being
     * replaced.
     */
    data class EditItem(val old: String, val text: String) : EventFormAction
    data class AddVoteDate(val date: LocalDate) : EventFormAction
    /**
     * Carries a batch of dates in one action, where AddVoteDate carries a single date.
     */
    data class AddVoteDates(val dates: List<LocalDate>) : EventFormAction
    data class RemoveVoteDate(val date: LocalDate) : EventFormAction
    data class ToggleVoteDate(val date: LocalDate) : EventFormAction
    data class VotePlaces(val places: List<PlacePick>) : EventFormAction
    data class RemoveVotePlace(val place: PlacePick) : EventFormAction
    /**
     * These objects carry no data; as data objects, their toString is the object's name.
     */
    data object Retry : EventFormAction
    data object Submit : EventFormAction
    data object CancelEvent : EventFormAction
    data object ToastShown : EventFormAction
    data object RetryPhoto : EventFormAction
    data class WebGuests(val approve: Boolean) : EventFormAction
}
