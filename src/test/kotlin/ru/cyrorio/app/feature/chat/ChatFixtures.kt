package ru.cyrorio.app.feature.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlin.time.Duration.Companion.days
import kotlin.time.Instant
import kotlinx.coroutines.runBlocking
import ru.cyrorio.app.AppGraph
import ru.cyrorio.app.TestApp
import ru.cyrorio.app.awaitMain
import ru.cyrorio.app.core.navigation.chatViewModel
import ru.cyrorio.app.core.ws.SocketState
import ru.cyrorio.backend.EventRec
import ru.cyrorio.backend.Member
import ru.cyrorio.backend.Msg
import ru.cyrorio.backend.Store
import ru.cyrorio.backend.newId
import ru.cyrorio.backend.now
import ru.cyrorio.backend.tx

/** An event on the stand-in whose chat [members] share (the first one owns it); its id. */
internal fun chatEvent(vararg members: AppGraph, title: String = "Шашлыки"): String {
    val ids = runBlocking { members.map { it.me.id()!! } }
    return tx {
        val e = EventRec(newId("e"), ids[0], now())
        e.title = title
        e.startsAt = now() + 1.days
        ids.forEachIndexed { i, id -> e.members[id] = Member(id, if (i == 0) "owner" else "participant", now()).apply { rsvp = "going" } }
        Store.events[e.id] = e
        e.id
    }
}

/** A message [username] posted in [eventId] while nobody watched (history, not the socket); its id. */
internal fun posted(eventId: String, username: String, body: String, at: Instant = now()): String = tx {
    val author = Store.users.values.first { it.username == username }.id
    Msg(newId("m"), eventId, "text", body, author, at).also { Store.messages[it.id] = it }.id
}

/** View models held as a screen's back-stack entry holds them; [clear] ends them (sockets close). */
internal class Screens : AutoCloseable {
    val store = ViewModelStore()
    var n = 0

    inline fun <reified T : ViewModel> make(noinline build: () -> T): T =
        ViewModelProvider.create(store, viewModelFactory { initializer { build() } })[(n++).toString(), T::class]

    override fun close() = store.clear()
}

/** The chat screen's view model as MainRoutes.chatScreen builds it, once its history and socket are up. */
internal fun Screens.chat(graph: AppGraph, eventId: String): ChatViewModel = make { chatViewModel(graph, eventId) }
    .also { vm -> awaitMain { vm.state.value.chat.loaded && vm.state.value.chat.connection == SocketState.Online } }

/** Anna and Boris signed in, sharing one event chat, each on its chat screen. */
internal fun twoInChat(body: (a: ChatViewModel, b: ChatViewModel, eventId: String) -> Unit) = TestApp().use { app ->
    val anna = app.signedIn("+79990000001", "anna")
    val boris = app.signedIn("+79990000002", "boris")
    val party = chatEvent(anna, boris)
    Screens().use { screens -> body(screens.chat(anna, party), screens.chat(boris, party), party) }
}

/** The chats tab's view model as AppNavigation.MainHome builds it. */
internal fun Screens.chatList(graph: AppGraph): ChatListViewModel = make {
    ChatListViewModel(graph.chat, graph.event, graph.me, graph.chatDrafts)
}

/** The confirmed messages of a chat screen, by body. */
internal fun ChatViewModel.message(body: String): Message? =
    state.value.chat.timeline.messages.firstOrNull { it.id != null && it.body == body }
