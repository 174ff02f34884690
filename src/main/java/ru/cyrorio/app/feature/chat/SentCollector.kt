/*
 * Takes id–message pairs and passes the message to ChatSession.confirm when the id matches
 * model.eventId, which is read anew on each emission; other pairs are ignored.
 */
package ru.cyrorio.app.feature.chat

import kotlinx.coroutines.flow.FlowCollector

internal class SentCollector(
    private val model: ChatViewModel,
    private val live: ChatSession,
) : FlowCollector<Pair<String, Message>> {
    override suspend fun emit(value: Pair<String, Message>) {
        val (id, message) = value
        // Подтверждаем только сообщения текущего события.
        if (id == model.eventId) {
            live.confirm(message)
        }
    }
}
