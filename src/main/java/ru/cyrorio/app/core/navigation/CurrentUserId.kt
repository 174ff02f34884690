/*
 * Adapts CurrentUser into a suspend function that returns its id, which may be null.
 */
package ru.cyrorio.app.core.navigation

import ru.cyrorio.app.core.network.CurrentUser

internal class CurrentUserId(private val user: CurrentUser) : suspend () -> String? {
    override suspend fun invoke(): String? = user.id()
}
