package ru.cyrorio.app.feature.eventform

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import ru.cyrorio.app.feature.place.PlacePick

/** Default length of an event, in hours. */
private const val DEFAULT_LENGTH_HOURS = 3

/** Hours in a day. */
private const val HOURS_IN_DAY = 24

/** Usual start hour on a weekday. */
private const val WEEKDAY_HOUR = 19

/** Usual start hour on a Saturday or Sunday. */
private const val WEEKEND_HOUR = 14

private const val QUICK_HOURS = 3

/** "Same place" is the id when both rows have one; places without ids compare by name and point. */
fun PlacePick.sameAs(other: PlacePick): Boolean =
    if (id == null && other.id == null) name == other.name && point == other.point else id == other.id

/**
 * The start a new event begins from: the usual slot on [day] (today when null),
 * moved to the next whole hour after now when that slot is already past and the
 * next hour still falls on that day, or when no day was given.
 */
fun defaultStart(day: LocalDate?, now: LocalDateTime): LocalDateTime {
    val date = day ?: now.date
    val evening = usualStart(date)
    // The comparison is strict, so a slot equal to now counts as already past.
    return if (evening > now) {
        evening
    } else {
        // Now cut to the hour plus one: a weekday at 19:40 gives 20:00. At 23:10 it gives 00:00
        // the next day, so a given day keeps its past 19:00 while no day takes the midnight.
        val later = LocalDateTime(now.date, LocalTime(now.hour, 0)).plusHours(1)
        if (later.date == date || day == null) later else evening
    }
}

/** The usual start on [date]: a working day, or a weekend day. */
fun usualStart(date: LocalDate): LocalDateTime {
    val dayOff = date.dayOfWeek == DayOfWeek.SATURDAY || date.dayOfWeek == DayOfWeek.SUNDAY
    return LocalDateTime(date, LocalTime(if (dayOff) WEEKEND_HOUR else WEEKDAY_HOUR, 0))
}

/** A new event ends three hours after it starts. */
fun defaultEnd(start: LocalDateTime): LocalDateTime = start.plusHours(DEFAULT_LENGTH_HOURS)

/**
 * Going through UTC adds plain hours with no daylight-saving gap and rolls past midnight: 23:00
 * plus 3 is 02:00 the next day.
 */
private fun LocalDateTime.plusHours(hours: Int): LocalDateTime =
    (toInstant(TimeZone.UTC) + hours.toDuration(DurationUnit.HOURS)).toLocalDateTime(TimeZone.UTC)

internal fun LocalDateTime.minusHours(hours: Int): LocalDateTime = plusHours(-hours)

/** The most alternative dates an event can offer. */
const val MAX_VOTE_DATES = 10

/** The fewest alternative dates. */
const val MIN_VOTE_DATES = 0

/**
 * Keeps the time of day and swaps only the date.
 */
internal fun LocalDateTime.onDate(date: LocalDate): LocalDateTime =
    LocalDateTime(date, time)

/** The who fields' share of a draft's patch. */
internal fun JsonObjectBuilder.whoPatch(
    before: EventDraft,
    after: EventDraft,
) {
    // Only fields that changed are put, so identical drafts add nothing to the patch.
    if (before.guestsAllowed != after.guestsAllowed) put("guests_allowed", JsonPrimitive(after.guestsAllowed))
    if (before.approveWebGuests != after.approveWebGuests) put("approve_web_guests", JsonPrimitive(after.approveWebGuests))
    if (before.open != after.open) put("privacy", JsonPrimitive(if (after.open) "open" else "invite_only"))
}

const val TITLE_MAX = 120
const val TITLE_COUNTER_FROM = 100
const val DESCRIPTION_MAX = 2000
const val DRESS_CODE_MAX = 200
const val ITEM_MAX = 100

const val ITEMS_MAX = 50
