package ru.cyrorio.app.core.navigation

import android.content.Intent
import android.net.Uri
import kotlin.test.Test
import kotlin.test.assertNull
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import ru.cyrorio.app.CyrorioApplication
import ru.cyrorio.app.Screen
import ru.cyrorio.app.StandInTest
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.eventTomorrow

/** Each kind of link, as Android hands it to MainActivity at start, opens its place. */
class DeepLinksTest : StandInTest() {
    private fun open(link: String) = Screen.start(Intent(Intent.ACTION_VIEW, Uri.parse(link)))

    @Test
    fun eventLinkOpensTheEvent() {
        val id = app.storedSession("+79990000601", "anna1").eventTomorrow("Баня")
        open("cyrorio://event/$id")
        Screen.awaitText("Организатор — вы")
    }

    @Test
    fun profileLinkOpensThePerson() {
        app.signedIn("+79990000602", "boris", "Борис Петров")
        app.storedSession("+79990000603", "anna2")
        open("https://cyrorio.ru/u/boris")
        Screen.awaitText("Борис Петров")
    }

    @Test
    fun inviteLinkSignedOutShowsTheInvite() {
        val oleg = app.signedIn("+79990000604", "oleg")
        val quiz = oleg.eventTomorrow("Квиз")
        val token = (runBlocking { oleg.organizer.newLink(quiz) } as ApiResult.Success).value.token
        open("cyrorio://invite/$token")
        Screen.awaitText("Квиз")
    }

    @Test
    fun guestLinkIsClaimedOnceSignedIn() {
        app.storedSession("+79990000605", "anna3")
        open("https://cyrorio.ru/e/x?guest=g1")
        Screen.awaitText("Новая встреча")
        val links = (RuntimeEnvironment.getApplication() as CyrorioApplication).graph.deepLinks
        Screen.await { links.pendingGuest.value == null }
    }

    @Test
    fun draftLinkOfAGoneDraftSaysSo() {
        app.storedSession("+79990000606", "anna4")
        open("cyrorio://new/AB12")
        Screen.awaitText("Ссылка устарела")
    }
}
