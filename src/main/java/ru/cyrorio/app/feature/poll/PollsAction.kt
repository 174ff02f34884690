package ru.cyrorio.app.feature.poll

import kotlin.time.Instant

/**
 * Being sealed, every exhaustive when over these actions must handle each case, so adding one
 * fails to compile until each such when covers it.
 */
sealed interface PollsAction {
    data object Reload : PollsAction
    data class Create(val draft: PollDraft) : PollsAction
    /** Create date polls for the selected [dates]. */
    data class CreateDates(
        val dates: List<Instant>,
        val multiple: Boolean = true,
    ) : PollsAction
    /** Clears the one-shot [PollsState.created] flag. */
    data object CreatedShown : PollsAction
    /** Load the busy days for [timezone]. */
    data class LoadBusyDays(val timezone: String) : PollsAction
    /**
     * Toggle and Choose carry identical fields, so only the action type tells them apart.
     */
    data class Toggle(val pollId: String, val optionId: String) : PollsAction
    data class Choose(val pollId: String, val optionId: String) : PollsAction
    data class Close(val pollId: String) : PollsAction
    data class Delete(val pollId: String) : PollsAction
    data class AddOption(val pollId: String, val label: String) : PollsAction
    data class RemoveOption(val pollId: String, val optionId: String) : PollsAction
    /** Clears the one-shot [PollsState.toast] after it is shown. */
    data object ToastShown : PollsAction
}
