/*
 * Checks the form's pure wire helpers without a runner: patchOf, which compares two drafts and
 * keeps only the changed fields as JSON, and RepeatRule.body, the JSON for a repeat rule.
 */
package ru.cyrorio.app.feature.eventform

import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import ru.cyrorio.app.feature.event.GeoPoint
import ru.cyrorio.app.feature.place.PlacePick
import kotlin.test.Test
import kotlin.test.assertEquals

/** The form's wire rules: what an edit sends, and the body of a repeat rule. */
class EventFormRulesTest {

    /**
     * Zone Europe/Moscow, UTC+3 with no daylight saving, so 19:00 local goes out as 16:00Z.
     */
    private val before = EventDraft(
        title = "Ужин",
        description = "Приходите",
        start = LocalDateTime(2027, 3, 1, 19, 0),
        end = LocalDateTime(2027, 3, 1, 22, 0),
        timezone = "Europe/Moscow",
        place = PlacePick(id = null, name = "Кафе", address = "Тверская, 1", point = GeoPoint(55.75, 37.61)),
    )

    @Test
    fun patchHoldsOnlyWhatChanged() {
        // Surrounding whitespace in the title is trimmed before comparing, so this is no change.
        assertEquals(emptyMap(), patchOf(before, before.copy(title = " Ужин ")))
        assertEquals(setOf("title"), patchOf(before, before.copy(title = "Обед")).keys)
        // A new start resends the end; a removed place is wiped, not left out.
        val moved = patchOf(before, before.copy(start = LocalDateTime(2027, 3, 1, 18, 0), place = null))
        // Worked: 18:00 Moscow is 15:00Z; the unchanged 22:00 end is sent too, as 19:00Z.
        assertEquals(JsonPrimitive("2027-03-01T15:00:00Z"), moved["starts_at"])
        assertEquals(JsonPrimitive("2027-03-01T19:00:00Z"), moved["ends_at"])
        // Removing the place sends lat as JSON null and place_name as an empty string.
        assertEquals(JsonNull, moved["lat"])
        assertEquals(JsonPrimitive(""), moved["place_name"])
        assertEquals(null, moved["title"])
    }

    @Test
    fun repeatRuleBody() {
        assertEquals(
            buildJsonObject { put("frequency", JsonPrimitive("biweekly")); put("until_date", JsonPrimitive("2027-05-01")) },
            RepeatRule(Frequency.Biweekly, LocalDate(2027, 5, 1)).body(),
        )
        // With no end date the until_date key is still present, as JSON null.
        assertEquals(JsonNull, RepeatRule(Frequency.Monthly).body()["until_date"])
    }
}
