/*
 * Turns each chat notice into a toast and writes it into the view model's state, replacing any
 * toast shown before.
 */
package ru.cyrorio.app.feature.chat

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class NoticeCollector(
    private val model: ChatViewModel,
) : FlowCollector<ChatNotice> {
    override suspend fun emit(value: ChatNotice) {
        // Branches are tried in order, so a notice that is neither TooFast nor a Refused with a
        // matched code, such as a Refused with an unlisted code, ends up as Failed.
        val toast = when {
            value == ChatNotice.TooFast ->
                ChatToast.TooFast
            // Правка отклонена: окно редактирования закрыто.
            (value as? ChatNotice.Refused)?.code == "edit_window_closed" ->
                ChatToast.EditExpired
            (value as? ChatNotice.Refused)?.code in ChatViewModel.REACTION_LIMITS ->
                ChatToast.ReactionLimit
            else -> ChatToast.Failed
        }
        model.mutableState.update { it.copy(toast = toast) }
    }
}
