package ru.cyrorio.app.core.navigation

import android.content.Intent
import android.net.Uri
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.time.Clock
import kotlin.time.Duration.Companion.hours
import kotlinx.coroutines.runBlocking
import org.robolectric.annotation.Config
import ru.cyrorio.api.model.DraftForm
import ru.cyrorio.api.model.GuestRsvpRequest
import ru.cyrorio.app.Screen
import ru.cyrorio.app.StandInTest
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.eventTomorrow
import ru.cyrorio.app.feature.events.Rsvp

/** Each kind of link, as Android hands it to MainActivity at start, opens its place. */
class DeepLinksTest : StandInTest() {
    /**
     * The result is the started activity, which later gets further intents through newIntent.
     */
    private fun open(link: String) = Screen.start(Intent(Intent.ACTION_VIEW, Uri.parse(link)))

    @Test
    fun eventLinkOpensTheEvent() {
        // The event belongs to the stored user, so its page shows the organiser line.
        val id = app.storedSession("+79990000601", "anna1").eventTomorrow("Баня")
        open("cyrorio://event/$id")
        Screen.awaitText("Организатор — вы")
    }

    @Test
    fun profileLinkOpensThePerson() {
        // Boris exists only through his own graph; anna2's stored session is the one the app
        // starts with.
        app.signedIn("+79990000602", "boris", "Борис Петров")
        app.storedSession("+79990000603", "anna2")
        open("https://cyrorio.ru/u/boris")
        Screen.awaitText("Борис Петров")
    }

    @Test
    fun inviteLinkSignedOutShowsTheInvite() = secondInviteShowsItsOwn(signedIn = false)

    @Test
    fun aSecondInviteLinkShowsItsOwnInvite() = secondInviteShowsItsOwn(signedIn = true)

    /** An invite link shows its invite, and one more link, tapped while it shows, shows that one. */
    private fun secondInviteShowsItsOwn(signedIn: Boolean) {
        // Phone and username vary with signedIn so that the two cases never collide in the shared
        // backend.
        val oleg = app.signedIn("+7999000060${if (signedIn) 9 else 4}", "oleg$signedIn")
        // Each title gets an event for tomorrow and a new invite link, and that link's token is
        // kept.
        val (quiz, bath) = listOf("Квиз", "Баня").map { title ->
            (runBlocking { oleg.organizer.newLink(oleg.eventTomorrow(title)) } as ApiResult.Success).value.token
        }
        // Only the signed-in case stores a session, so otherwise the app starts signed out.
        if (signedIn) app.storedSession("+79990000612", "anna6")
        val main = open("cyrorio://invite/$quiz")
        Screen.awaitText("Квиз")
        // The second link reaches the running activity through newIntent, not through a fresh
        // start.
        main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("cyrorio://invite/$bath")))
        Screen.awaitText("Баня")
    }

    /** On a phone wider than the invite's art, the art caps its width and the invite shows. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun inviteLinkOnAWidePhoneShowsTheInvite() {
        val oleg = app.signedIn("+79990000614", "oleg4")
        val token = (runBlocking { oleg.organizer.newLink(oleg.eventTomorrow("Квиз")) } as ApiResult.Success).value.token
        open("cyrorio://invite/$token")
        Screen.awaitText("Квиз")
    }

    @Test
    fun guestLinkClaimsTheWebAnswerOnceSignedIn() {
        val oleg = app.signedIn("+79990000605", "oleg2")
        val quiz = oleg.eventTomorrow("Квиз в баре")
        val token = (runBlocking { oleg.organizer.newLink(quiz) } as ApiResult.Success).value.token
        // The guest answers maybe on the web without the app, and the returned secret is what the
        // guest link carries.
        val secret = app.webGuest(token, "Аня", GuestRsvpRequest.Status.maybe)
        val anna = app.storedSession("+79990000607", "anna3")
        open("cyrorio://guest/$secret")
        Screen.awaitText("Квиз в баре")
        // Fetched as anna after the link opens, the event carries the Maybe answer given on the
        // web.
        assertEquals(Rsvp.Maybe, (runBlocking { anna.event.get(quiz) } as ApiResult.Success).value.item.rsvp)
    }

    @Test
    fun draftLinkOpensTheFormFilledFromTheBot() {
        app.storedSession("+79990000608", "anna5")
        // The draft is posted the way the bot would post it, and the form must then show two of
        // its texts.
        val code = app.botDraft(
            DraftForm("Шашлыки на даче", null, null, "Europe/Moscow", "Дача Вани", null, "Дачники", Clock.System.now() + 1.hours),
        )
        open("cyrorio://new/$code")
        Screen.awaitText("Шашлыки на даче")
        Screen.awaitText("Дача Вани")
    }

    @Test
    fun widgetCreateLinkOpensTheEmptyFormOverAnEvent() {
        val id = app.storedSession("+79990000613", "anna7").eventTomorrow("Баня")
        val main = open("cyrorio://event/$id")
        Screen.awaitText("Организатор — вы")
        // The bare create link opens the empty form over the event page, recognised by the form's
        // placeholder.
        main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("cyrorio://new")))
        Screen.awaitText("Например, кино в пятницу")
    }

    @Test
    fun draftLinkOfAGoneDraftSaysSo() {
        app.storedSession("+79990000606", "anna4")
        // No draft with this code was created in this run.
        open("cyrorio://new/AB12")
        Screen.awaitText("Ссылка устарела")
    }
}
