/*
 * Supplies a produceState producer that sets the state once to the support new-replies count and
 * then returns.
 */
package ru.cyrorio.app.core.navigation

import androidx.compose.runtime.ProduceStateScope
import ru.cyrorio.app.AppGraph

// Счётчик новых ответов поддержки.
internal class NewRepliesProducer(private val graph: AppGraph) : suspend (ProduceStateScope<Int?>) -> Unit {
    override suspend fun invoke(scope: ProduceStateScope<Int?>) = run { scope.value = graph.support.newReplies() }
}
