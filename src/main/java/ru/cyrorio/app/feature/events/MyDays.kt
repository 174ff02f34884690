package ru.cyrorio.app.feature.events

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.Instant
import kotlin.time.toDuration

import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime

import ru.cyrorio.app.core.network.ApiResult

/**
 * Which days block a new event.
 *
 * Busy = dates that already hold something not cancelled that I organise, go to, or maybe go to
 * (an unanswered invite does not block the date). The dot and the clash must agree, so every path
 * goes through the SAME [counts] predicate.
 */
class MyDays(private val events: EventsRepository) {

    companion object {
        /** Days to fetch and to show busy (≈9 weeks). */
        const val WINDOW_DAYS = 62

        /** An event with no end still occupies time — this is the assumed duration. */
        val USUAL_LENGTH: Duration = 3.toDuration(DurationUnit.HOURS)
        private val DAY: Duration = 1.toDuration(DurationUnit.DAYS)

        /** The pure core — the one definition of "busy". */
        fun busyIn(items: List<EventItem>, except: String?): Set<LocalDate> =
            items
                .filter { it.id != except }
                .mapNotNull { it.startsAt?.toLocalDateTime(zoneOf(it.timezone))?.date }
                .toSet()

        /** The first item other than [except] overlapping [start, end). A null end = usual length. */
        fun clashIn(
            items: List<EventItem>,
            start: Instant,
            end: Instant?,
            except: String?,
        ): EventItem? {
            val e = end ?: (start + USUAL_LENGTH)
            // Items with no start never clash, and the first match in list order wins.
            return items.firstOrNull { item ->
                val s = item.startsAt ?: return@firstOrNull false
                val itemEnd = item.endsAt ?: (s + USUAL_LENGTH)
                // Half-open overlap: an item ending exactly at start does not clash. For example,
                // a start of 18:00 with no end is checked until 21:00.
                item.id != except && s < e && start < itemEnd
            }
        }
    }

    /**
     * Cancelled items never count, and being the owner counts whatever the rsvp.
     */
    private fun counts(item: EventItem): Boolean =
        !item.cancelled && (item.isOwner || item.rsvp == Rsvp.Going || item.rsvp == Rsvp.Maybe)

    /** My organised + going/maybe events in a window. */
    suspend fun mine(from: LocalDate, days: Int, zone: TimeZone): List<EventItem> {
        val start = from.atStartOfDayIn(zone)
        // DatePeriod steps calendar days, so a window across a clock change is not a fixed
        // multiple of 24 hours.
        val end = from.plus(DatePeriod(days = days)).atStartOfDayIn(zone)
        // A failed fetch gives an empty list, so no day shows busy and nothing clashes.
        return events.calendar(start, end).let { (it as? ApiResult.Success)?.value.orEmpty() }
            .filter(::counts)
    }

    suspend fun busy(from: LocalDate, days: Int, zone: TimeZone, except: String? = null): Set<LocalDate> =
        busyIn(mine(from, days, zone), except)

    /**
     * Does the event at [start..end] overlap anything of mine that counts? The fetch window gets
     * a [DAY] of slack on each side.
     */
    suspend fun clash(start: Instant, end: Instant?, except: String?): EventItem? {
        val e = end ?: (start + USUAL_LENGTH)
        val items = events.calendar(start - DAY, e + DAY)
            .let { (it as? ApiResult.Success)?.value.orEmpty() }
            .filter(::counts)
        // This passes end, not e, because clashIn applies the same usual length itself.
        return clashIn(items, start, end, except)
    }
}
