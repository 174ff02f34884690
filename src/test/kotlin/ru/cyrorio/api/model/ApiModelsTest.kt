/*
 * Decodes sample API bodies with a lenient Json and checks three wire rules the models keep. Error
 * bodies carry their optional details, and case-sensitive enum matching sends an unrecognised code
 * to the fallback value. Enum decoding maps unknown strings to the fallback, and encoding writes
 * the exact wire string. Request encoding writes dates as ISO dates and leaves out fields that
 * keep their defaults.
 */
package ru.cyrorio.api.model

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.time.Instant
import kotlinx.datetime.LocalDate
import kotlinx.serialization.json.Json

/** The wire rules the API client rests on: error bodies, unknown-value fallbacks, date fields. */
class ApiModelsTest {
    /**
     * ignoreUnknownKeys lets the sample bodies carry fields the models do not declare, such as
     * "extra":1, without making decoding throw.
     */
    private val json = Json { ignoreUnknownKeys = true }

    @Test
    fun errorBodyCarriesItsDetailsAndUnknownCodesFallBack() {
        val banned = json.decodeFromString<Error>(
            """{"error":{"code":"account_banned","message":"ban","banned_until":"2027-01-02T03:04:05Z","extra":1}}""",
        ).error
        assertEquals(ErrorCode.account_banned, banned.code)
        assertEquals(Instant.parse("2027-01-02T03:04:05Z"), banned.bannedUntil)

        val limited = json.decodeFromString<Error>(
            """{"error":{"code":"rate_limited","message":"wait","retry_after":42,"attempts_left":2}}""",
        ).error
        assertEquals(42, limited.retryAfter)
        assertEquals(2, limited.attemptsLeft)

        // Wire values match only in their exact case, so "Rate_Limited" does not match
        // rate_limited and decodes to the fallback.
        val unknown = json.decodeFromString<Error>("""{"error":{"code":"Rate_Limited","message":"?"}}""").error
        assertEquals(ErrorCode.unknown_default_open_api, unknown.code)
    }

    @Test
    fun enumsDecodeUnknownValuesToTheFallbackAndEncodeTheirWireValue() {
        val thread = json.decodeFromString<SupportThread>(
            """{"id":"t1","number":7,"new_reply":false,"kind":"idea","source":"telegram","status":"in_progress",
               "preview":"p","screenshots":[],"created_at":"2026-01-01T00:00:00Z","updated_at":"2026-01-01T00:00:00Z"}""",
        )
        assertEquals(SupportKind.idea, thread.kind)
        assertEquals(SupportSource.unknown_default_open_api, thread.source)
        assertEquals(SupportStatus.in_progress, thread.status)
        // Round trip: the encoded thread contains the wire string "in_progress". Swapping it for
        // "archived", a status the enum lacks, must decode to the fallback rather than fail.
        assertEquals(
            SupportStatus.unknown_default_open_api,
            json.decodeFromString<SupportThread>(
                json.encodeToString(SupportThread.serializer(), thread).replace("in_progress", "archived"),
            ).status,
        )
        assertEquals(InvitePreview.Category.unknown_default_open_api, json.decodeFromString<InvitePreview.Category>("\"yacht\""))
        assertEquals("\"bbq\"", json.encodeToString(InvitePreview.Category.serializer(), InvitePreview.Category.bbq))
        // decode() is the lenient lookup: any case, and null (not the fallback) for no match.
        assertEquals(SupportKind.bug, SupportKind.decode("BUG"))
        // "feature" matches no kind in any case, so decode gives null.
        assertEquals(null, SupportKind.decode("feature"))
    }

    @Test
    fun seriesUntilDateIsAnIsoDateAndOmittedFieldsStayOut() {
        val request = UpdateSeriesRequest(untilDate = LocalDate(2027, 3, 1))
        // Only until_date appears, because Json leaves default-valued fields out unless
        // encodeDefaults is set.
        assertEquals("""{"until_date":"2027-03-01"}""", json.encodeToString(UpdateSeriesRequest.serializer(), request))
        // A request built entirely from defaults encodes to an empty object.
        assertEquals("{}", json.encodeToString(CreateInviteRequest.serializer(), CreateInviteRequest()))
    }
}
