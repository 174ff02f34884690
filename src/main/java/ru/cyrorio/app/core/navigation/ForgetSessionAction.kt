/*
 * Exposes the auth session-forgetting call as a suspending callback with no arguments.
 */
package ru.cyrorio.app.core.navigation

import ru.cyrorio.app.AppGraph

private class ForgetSessionAction(private val graph: AppGraph) : suspend () -> Unit {
    override suspend fun invoke() {
        graph.auth.forgetSession()
    }
}
