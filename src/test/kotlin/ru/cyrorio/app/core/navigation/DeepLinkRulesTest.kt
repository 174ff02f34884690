/*
 * Pins the pure parsers for event, profile, draft, guest and invite links in both custom-scheme
 * and https forms, then checks how one DeepLinks instance parks opened links in its pending state
 * flows. The second test reuses that one instance, so later opens run against what earlier ones
 * parked.
 */
package ru.cyrorio.app.core.navigation

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue
import ru.cyrorio.app.core.push.PushTarget

/** How links parse, and what DeepLinks parks for each. */
class DeepLinkRulesTest {
    @Test
    fun eachLinkFormParsesToItsCodeAndNothingElse() {
        assertEquals("e1", parseEventLink("cyrorio://event/e1/?from=widget"))
        // An extra path segment after the id stops the event link from matching.
        assertNull(parseEventLink("cyrorio://event/e1/chat"))
        assertEquals("anna_1", parseProfileLink("https://cyrorio.ru/u/anna_1/"))
        assertEquals("anna", parseProfileLink("cyrorio://u/anna?ref=share"))
        assertNull(parseProfileLink("https://cyrorio.ru/u/Anna"), "a name registration would refuse opens nothing")
        assertEquals("AB12", parseDraftLink("cyrorio://new/AB12"))
        assertEquals("AB12", parseDraftLink("https://cyrorio.ru/new/AB12"))
        assertNull(parseDraftLink("cyrorio://new"), "the bare create link has no draft")
        assertEquals("s3_c-t", parseGuestSecret("cyrorio://guest/s3_c-t"))
        // The secret comes from the guest query parameter; other parameters and the fragment are
        // ignored.
        assertEquals("s3", parseGuestSecret("https://cyrorio.ru/e/x?ref=1&guest=s3#top"))
        assertNull(parseGuestSecret("https://cyrorio.ru/u/anna"), "an https link without a guest secret is no guest link")
        // An empty guest parameter counts as absent.
        assertNull(parseGuestSecret("https://cyrorio.ru/e/x?guest="))
        assertEquals("T0k", parseInviteToken("cyrorio://invite/T0k"))
        assertEquals("T0k", parseInviteToken("https://cyrorio.ru/invite/T0k/"))
        assertNull(parseInviteToken("cyrorio://invite/"))
    }

    @Test
    fun openParksWhatTheLinkCarries() {
        val links = DeepLinks()
        // open returns true for links it recognises and false for foreign hosts or unknown paths.
        assertTrue(links.open("https://cyrorio.ru/invite/T0k?guest=g1"))
        assertEquals("g1", links.pendingGuest.value)
        assertNull(links.pendingInvite.value, "a link with a guest secret is not also an invite")

        assertTrue(links.open("cyrorio://invite/T0k"))
        // joinAfterSignIn flags the parked invite, which keeps its token.
        links.joinAfterSignIn()
        assertEquals(PendingInvite("T0k", joinAfterSignIn = true), links.pendingInvite.value)

        assertTrue(links.open("cyrorio://event/e1"))
        // Event links are parked as a push target, in the same slot pushes use.
        assertEquals(PushTarget.Event("e1"), links.pendingPush.value)
        assertTrue(links.open("cyrorio://new/"))
        assertFalse(links.open("https://example.com/u/anna"))
        assertFalse(links.open("cyrorio://settings"))
    }
}
