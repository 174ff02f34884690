package ru.cyrorio.app.feature.friends

import kotlinx.coroutines.runBlocking
import ru.cyrorio.app.AppGraph
import ru.cyrorio.app.TestApp
import ru.cyrorio.app.core.network.ApiResult

/** Users signed in on this stand-in through the app, one graph each (phones +79990000001, ...). */
internal fun TestApp.people(vararg usernames: String): List<AppGraph> =
    usernames.mapIndexed { i, name -> signedIn("+7999000000${i + 1}", name) }

/** Usernames of [g]'s friends, as the server has them now. */
internal fun friendsOf(g: AppGraph) = runBlocking { (g.social.friends(null) as ApiResult.Success).value.items.map { it.person.username } }
