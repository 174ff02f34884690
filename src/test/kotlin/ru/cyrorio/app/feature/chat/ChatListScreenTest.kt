package ru.cyrorio.app.feature.chat

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.time.Duration.Companion.minutes
import ru.cyrorio.app.Screen
import ru.cyrorio.app.StandInTest
import ru.cyrorio.backend.Store
import ru.cyrorio.backend.now
import ru.cyrorio.backend.tx

/** The chats tab on screen: a muted chat's row shows the mute icon, a chat that mentions the user a mention mark. */
class ChatListScreenTest : StandInTest() {
    @Test
    fun rowsShowMutedAndMentioned() {
        val vera = app.storedSession("+79990000711", "vera")
        val boris = app.signedIn("+79990000712", "boris")
        val quiet = chatEvent(vera, boris, title = "Тихий")
        val party = chatEvent(vera, boris, title = "Шашлыки")
        tx { Store.events.getValue(quiet).members.values.first { it.role == "owner" }.muted = true }
        posted(party, "boris", "@vera возьми мангал", now() - 1.minutes)
        posted(quiet, "boris", "без упоминаний")
        Screen.start()
        Screen.awaitText("Чаты")
        Screen.click("Чаты")
        Screen.awaitText("возьми мангал")
        // The newest chat first; each mark in its own chat's row, once.
        val rows = listOf("Тихий", "{Без звука}", "Шашлыки", "{Вас упомянули}")
        assertEquals(rows, Screen.texts().filter { it in rows })
    }
}
