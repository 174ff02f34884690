package ru.cyrorio.app.feature

import kotlinx.coroutines.runBlocking
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import ru.cyrorio.app.AppGraph
import ru.cyrorio.app.TestApp
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.IdempotencyKey
import ru.cyrorio.app.feature.eventform.EventDraft
import ru.cyrorio.app.feature.events.Rsvp
import kotlin.time.Clock
import kotlin.time.Duration.Companion.days

/** Test steps the app's own repositories take for a user: make an event, join it, make friends. */

fun <T> ApiResult<T>.value(): T = when (this) {
    is ApiResult.Success -> value
    is ApiResult.Failure -> error("failed: $error")
}

/** A new event three days ahead, made through the event form's repository; returns its id. */
fun AppGraph.newEvent(title: String = "Шашлыки", open: Boolean = false): String = runBlocking {
    val start = (Clock.System.now() + 3.days).toLocalDateTime(TimeZone.of("Europe/Moscow"))
    eventForm.create(EventDraft(title = title, start = start, timezone = "Europe/Moscow", open = open), IdempotencyKey.generate()).value()
}

/** Joins [owner]'s event by a fresh invite link and, unless [rsvp] is null, answers it. */
fun AppGraph.joinByLink(owner: AppGraph, eventId: String, rsvp: Rsvp? = Rsvp.Going): Unit = runBlocking {
    val link = owner.organizer.newLink(eventId).value()
    invites.join(link.token).value()
    rsvp?.let { events.answer(eventId, it).value() }
}

/** [a] asks [b] (by [bUsername]) to be friends and [b] accepts. */
fun befriend(a: AppGraph, b: AppGraph, bUsername: String): Unit = runBlocking {
    a.social.sendRequest(bUsername).value()
    val from = a.me.id()
    val request = b.social.requests(incoming = true).value().items.single { it.person.id == from }
    b.social.accept(request.id).value()
}

/** anna, boris, vera (the first [count] of them) signed in; anna's new event, the others joined by link and going. */
fun TestApp.meetup(count: Int): Pair<String, List<AppGraph>> {
    val people = listOf("anna", "boris", "vera").take(count).mapIndexed { i, name -> signedIn("+7999000000${i + 1}", name) }
    val id = people[0].newEvent()
    people.drop(1).forEach { it.joinByLink(people[0], id) }
    return id to people
}
