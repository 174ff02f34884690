/*
 * Checks that Track passes events to its sink only after consent is confirmed and while the switch
 * is on, and that the switch choice lasts in a file that a fresh AnalyticsConsent reads back. Each
 * instance installs a recording sink on the global Track, so teardown resets it.
 */
package ru.cyrorio.app.core.analytics

import java.nio.file.Files
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

/** Analytics report only with confirmed consent and the settings switch on; the choice is kept. */
class AnalyticsConsentTest {
    private val reported = mutableListOf<String>()
    /**
     * The file sits in a new temp directory, so every instance starts with no stored choice.
     */
    private val path = Files.createTempDirectory("choice").resolve("analytics_off").toString()

    init {
        Track.sink = object : AnalyticsSink {
            override fun report(name: String, params: Map<String, String>) { reported += "$name $params" }
        }
    }

    @AfterTest
    fun reset() {
        Track.enabled = false
        Track.sink = null
    }

    @Test
    fun eventsGoOutOnlyWithConsentAndTheSwitchOn() {
        val consent = AnalyticsConsent(FileAnalyticsChoice(path))
        Track.event("before_consent")
        consent.consentConfirmed()
        // The null-valued param is dropped, as the expected string shows.
        Track.event("rsvp", "answer" to "going", "note" to null)
        consent.setOn(false)
        Track.event("switched_off")
        assertEquals(listOf("rsvp {answer=going}"), reported)

        // A second consent over the same file sees the switch left off.
        val next = AnalyticsConsent(FileAnalyticsChoice(path))
        assertFalse(next.on.value)
        next.setOn(true)
        next.consentConfirmed()
        assertTrue(Track.enabled)
        next.signedOut()
        assertFalse(Track.enabled)
    }
}
