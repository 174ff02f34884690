/*
 * Defines the closed set of actions the event screen can send; actions without input are data
 * objects, and the rest carry their input as data class fields, so a when over EventAction can be
 * exhaustive. ShowError carries a UiText message, and ToastShown marks that message as shown.
 */
package ru.cyrorio.app.feature.event

import ru.cyrorio.app.core.designsystem.UiText
import ru.cyrorio.app.feature.events.Rsvp
import ru.cyrorio.app.feature.events.WayStatus

/** Действия экрана события. */
sealed interface EventAction {
    data object Refresh : EventAction
    data object Sync : EventAction
    data object Retry : EventAction
    data object Share : EventAction
    data object Join : EventAction
    data object CancelJoin : EventAction
    data object Leave : EventAction
    data object Remind : EventAction
    data object ToggleMute : EventAction

    data object Cancel : EventAction
    data object Delete : EventAction
    /**
     * Both fields are nullable; etaMinutes defaults to null, so SetWay(status) leaves out the
     * arrival estimate.
     */
    data class SetWay(val status: WayStatus?, val etaMinutes: Int? = null) : EventAction
    data object TogglePlusOne : EventAction
    data object ChangeAnswer : EventAction
    data class Transfer(val participant: Participant) : EventAction
    data class Remove(val participant: Participant) : EventAction
    data class Answer(val rsvp: Rsvp) : EventAction

    /** Показать сообщение об ошибке. */
    data class ShowError(val message: UiText) : EventAction
    /** Сообщение показано в UI. */
    data object ToastShown : EventAction
}
