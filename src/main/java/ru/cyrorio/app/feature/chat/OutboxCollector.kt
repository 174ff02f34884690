/*
 * Forwards every outbox snapshot, a map keyed by string, unchanged to ChatViewModel.onOutbox as it
 * arrives.
 */
package ru.cyrorio.app.feature.chat

import kotlinx.coroutines.flow.FlowCollector

internal class OutboxCollector(
    private val model: ChatViewModel,
) : FlowCollector<Map<String, ChatOutbox.Entry>> {
    override suspend fun emit(value: Map<String, ChatOutbox.Entry>) {
        model.onOutbox(value)
    }
}
