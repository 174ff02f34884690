/*
 * Exposes the auth logout call as a suspending callback with no arguments.
 */
package ru.cyrorio.app.core.navigation

import ru.cyrorio.app.AppGraph

internal class LogoutAction(private val graph: AppGraph) : suspend () -> Unit {
    override suspend fun invoke() {
        graph.auth.logout()
    }
}
