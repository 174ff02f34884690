/*
 * Drives the support screens' view models against a TestApp backend. The first test sends feedback
 * with a screenshot, finds the ticket in the list and replies in it. The second checks that a
 * closed ticket accepts nothing. Actions go through onAction and results are awaited with
 * awaitMain. What the server kept is read back through anna.support and compared with the view
 * models' state. The second test closes its ticket by writing the backend Store directly inside
 * tx.
 */
package ru.cyrorio.app.feature.support

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import ru.cyrorio.app.AppRunner
import ru.cyrorio.app.TestApp
import ru.cyrorio.app.awaitMain
import ru.cyrorio.app.feature.value
import ru.cyrorio.api.model.SupportStatus
import ru.cyrorio.backend.Store
import ru.cyrorio.backend.tx

/** Support as SupportNavigation builds it: FeedbackViewModel, TicketsViewModel, TicketViewModel over graph.support. */
@RunWith(AppRunner::class)
class SupportTest {
    /**
     * Five fixed bytes are attached wherever a screenshot is needed, and only the count of
     * screenshots on the ticket is checked.
     */
    private val shot = byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 7, 0xFF.toByte(), 0xD9.toByte())

    @Test
    fun feedbackWithAScreenshotThenReplyInTheTicket() = TestApp().use { app ->
        val anna = app.signedIn("+79990000001", "anna")
        val feedback = FeedbackViewModel(anna.support)
        feedback.onAction(FeedbackAction.Kind(TicketKind.Bug))
        feedback.onAction(FeedbackAction.Text("Не грузится альбом"))
        feedback.onAction(FeedbackAction.AddShot(shot))
        feedback.onAction(FeedbackAction.Send)
        // sent holds the new ticket's id once sending has finished.
        awaitMain { feedback.state.value.sent != null }
        val id = feedback.state.value.sent!!

        val tickets = TicketsViewModel(anna.support)
        awaitMain { tickets.state.value is TicketsState.Ready }
        val listed = (tickets.state.value as TicketsState.Ready).tickets.single()
        assertEquals(id, listed.id)
        assertEquals(1, listed.screenshots.size)
        // A bug report carries the device and the app version (TestApp's AppConfig).
        assertTrue(listed.device.startsWith("test · ") && listed.device.endsWith(" 1.0"), listed.device)

        val ticket = TicketViewModel(id, anna.support)
        awaitMain { ticket.state.value.ticket != null }
        ticket.onAction(TicketAction.Draft("Ещё и чат"))
        ticket.onAction(TicketAction.Send)
        // The feedback text is the ticket's first message, so the reply makes two, and after the
        // send the draft is cleared.
        awaitMain { ticket.state.value.ticket!!.messages.size == 2 }
        assertEquals("", ticket.state.value.draft)
        // What is typed while a message is on its way stays once it has gone.
        ticket.onAction(TicketAction.Draft("И ещё"))
        ticket.onAction(TicketAction.Send)
        ticket.onAction(TicketAction.Draft("И ещё одно"))
        awaitMain { ticket.state.value.ticket!!.messages.size == 3 }
        // The sent text is cut from the front of what was typed meanwhile, so the draft keeps only
        // the added characters, leading space included.
        assertEquals(" одно", ticket.state.value.draft)
        ticket.onAction(TicketAction.AddShot(shot))
        // sending must also have cleared, so the screenshot upload has finished before the server
        // is asked.
        awaitMain { ticket.state.value.ticket!!.screenshots.size == 2 && !ticket.state.value.sending }
        // The screenshot sent with the feedback and this one make two on the server.
        assertEquals(2, runBlocking { anna.support.get(id).value() }.screenshots.size)
    }

    @Test
    fun aClosedTicketTakesNothing() = TestApp().use { app ->
        val anna = app.signedIn("+79990000001", "anna")
        val id = runBlocking { anna.support.create(TicketKind.Idea, "Тёмная тема").value() }.id
        // Support closes the thread (the stand-in has no staff side of its own).
        tx { Store.threads.getValue(id).status = SupportStatus.closed }
        val ticket = TicketViewModel(id, anna.support)
        awaitMain { ticket.state.value.ticket != null }
        assertTrue(ticket.state.value.ticket!!.closed)
        // Only a bug report carries the device and version.
        assertEquals("", ticket.state.value.ticket!!.device)
        ticket.onAction(TicketAction.Draft("Ау?"))
        ticket.onAction(TicketAction.Send)
        ticket.onAction(TicketAction.AddShot(shot))
        // Neither Send nor AddShot starts sending on a closed ticket, so the stored ticket keeps
        // its one message and has no screenshots.
        assertFalse(ticket.state.value.sending)
        val stored = runBlocking { anna.support.get(id).value() }
        assertEquals(1, stored.messages.size)
        assertEquals(emptyList(), stored.screenshots)
    }
}
