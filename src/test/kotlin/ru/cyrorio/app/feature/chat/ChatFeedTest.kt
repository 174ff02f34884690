package ru.cyrorio.app.feature.chat

import android.content.Intent
import kotlin.test.Test
import kotlin.test.assertTrue
import kotlin.time.Duration.Companion.minutes
import ru.cyrorio.app.Screen
import ru.cyrorio.app.StandInTest
import ru.cyrorio.backend.now

/** The chat feed on screen: new messages show at its bottom, or through its down control when scrolled up. */
class ChatFeedTest : StandInTest() {
    @Test
    fun newMessagesShowAtTheBottomOrThroughTheDownControl() {
        val vera = app.storedSession("+79990000701", "vera")
        val boris = app.signedIn("+79990000702", "boris")
        val party = chatEvent(vera, boris)
        // Posts 30 messages one minute apart, oldest first, so "Сообщение 29" is the newest and
        // the chat opens on it.
        repeat(30) { posted(party, "boris", "Сообщение $it", now() - (30 - it).minutes) }
        // Vera taps the chat's push.
        Screen.start(Intent().putExtra("type", "new_message").putExtra("event_id", party))
        Screen.awaitText("Сообщение 29")
        Screens().use { screens ->
            val b = screens.chat(boris, party)
            b.send("Я на месте")
            Screen.awaitText("Я на месте")

            // Scrolled up, a new message waits below; the down control brings it.
            Screen.scroll(down = false)
            // Waits until the bottom message leaves the screen, so the next message arrives while
            // the feed is scrolled up.
            Screen.await { "Я на месте" !in Screen.texts() }
            b.send("Где вы?")
            Screen.awaitText("{Вниз, к новым сообщениям}")
            // The new message must stay off screen until the control is used.
            assertTrue("Где вы?" !in Screen.texts())
            Screen.click("Вниз, к новым сообщениям")
            Screen.awaitText("Где вы?")
        }
    }

    @Test
    fun theMenuOverAMessageTallerThanTheScreenOpens() {
        val vera = app.storedSession("+79990000703", "vera2")
        val boris = app.signedIn("+79990000704", "boris2")
        val party = chatEvent(vera, boris)
        // One message of 60 lines joined by newlines, so it is taller than the screen. Holding its
        // last line must still open the menu with "Ответить".
        posted(party, "boris2", (1..60).joinToString("\n") { "Строка $it" })
        Screen.start(Intent().putExtra("type", "new_message").putExtra("event_id", party))
        Screen.awaitText("Строка 60")
        assertTrue(Screen.hold("Строка 60"))
        Screen.awaitText("Ответить")
    }
}
