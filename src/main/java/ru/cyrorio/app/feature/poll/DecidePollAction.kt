/*
 * Lists every user intent the poll form can send to DecidePollViewModel.onAction, which maps each
 * one to a load, a vote, an option edit or a poll start. Date and place polls share this one set.
 */
package ru.cyrorio.app.feature.poll

import kotlin.time.Instant

import ru.cyrorio.app.feature.place.PlacePick

sealed interface DecidePollAction {
    data class AddDate(val startsAt: Instant) : DecidePollAction
    data class AddPlace(val place: PlacePick) : DecidePollAction
    data class Choose(val optionId: String) : DecidePollAction
    /** Загрузка занятых дней для сетки пикера. */
    data class LoadBusyDays(val timezone: String) : DecidePollAction
    data object Reload : DecidePollAction
    data class RemoveOption(val optionId: String) : DecidePollAction
    data object Retry : DecidePollAction
    /** dates — моменты старта вариантов. */
    data class Start(val dates: List<Instant>, val multiple: Boolean = true) : DecidePollAction
    /** Опрос с вариантами-местами. */
    data class StartPlaces(
        val places: List<PlacePick>,
        val multiple: Boolean,
        val suggestions: Boolean,
    ) : DecidePollAction
    /**
     * Sent after the UI displays a toast, so that the toast is cleared and not shown again.
     */
    data object ToastShown : DecidePollAction
    data class Toggle(val optionId: String) : DecidePollAction
}
