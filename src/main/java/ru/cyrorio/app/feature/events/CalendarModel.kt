package ru.cyrorio.app.feature.events

import kotlin.time.Instant
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.Month
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime
import ru.cyrorio.app.core.designsystem.CoverTheme

@Suppress("MagicNumber")
private const val DECEMBER = 12

private const val MONTHS_IN_YEAR = 12

private const val WEEK = 7

/** First month of each calendar quarter. */
private val QUARTER_STARTS = listOf(1, 4, 7, 10)

/**
 * The Mon-first weeks a [month] grid spans: from the Monday on or before the
 * month's first day through the Sunday on or after its last day.
 */
fun monthGrid(month: YearMonth): List<LocalDate> {
    // DayOfWeek ordinals run Monday = 0 to Sunday = 6, so this steps back to Monday. A month
    // starting on a Wednesday (ordinal 2) starts its grid two days earlier.
    val start = month.first.minus(DatePeriod(days = month.first.dayOfWeek.ordinal))
    val end = run {
        val last = month.next().first.minus(DatePeriod(days = 1))
        // Sunday is the last ordinal (6) of a Mon-first week.
        last.plus(DatePeriod(days = 6 - last.dayOfWeek.ordinal))
    }

    var cursor = start
    val result = mutableListOf<LocalDate>()
    // The grid always spans whole weeks: 28 to 42 days.
    while (cursor <= end) {
        result += cursor
        cursor = cursor.plus(DatePeriod(days = 1))
    }
    return result
}

/** Half-open `[from, until)` query window covering [monthGrid] in [zone]. */
fun gridWindow(month: YearMonth, zone: TimeZone): Pair<Instant, Instant> {
    val grid = monthGrid(month)
    // The end is the start of the day after the grid, taken in zone rather than as a fixed 24
    // hours, so a day shortened or lengthened by a clock change stays whole.
    return grid.first().atStartOfDayIn(zone) to
        grid.last().plus(DatePeriod(days = 1)).atStartOfDayIn(zone)
}

/**
 * Groups dated items by their calendar [LocalDate] in [zone]; items without a
 * start time are left out.
 */
fun byDay(items: List<EventItem>, zone: TimeZone): Map<LocalDate, List<EventItem>> = items
    .mapNotNull { event -> event.startsAt?.let { it.toLocalDateTime(zone).date to event } }
    .groupBy({ it.first }, { it.second })

/**
 * One day's dot signal from the RSVPs present that day: green "Going" wins;
 * otherwise any unanswered/maybe invite → red; declined-only days stay
 * unmarked. Cancelled items are ignored.
 */
fun dayMark(items: List<EventItem>): DayMark? {
    val live = items.filterNot(EventItem::cancelled)
    return when {
        // Hosting counts as Going whatever the RSVP says.
        live.any { it.isOwner || it.rsvp == Rsvp.Going } -> DayMark.Going
        live.any { it.rsvp == Rsvp.Pending || it.rsvp == Rsvp.Maybe } -> DayMark.Other
        else -> null
    }
}

/** The [Month] for this 1-based month number. */
val YearMonth.monthEnum: Month
    get() = Month.entries[month - 1]

/** Half-open `[from, until)` membership windows covering a whole [year], per quarter. */
fun yearWindows(year: Int, zone: TimeZone): List<Pair<Instant, Instant>> = QUARTER_STARTS.map { q ->
    val firstMonth = YearMonth(year, q)
    val nextQuarter = firstMonth.next().next().next()
    firstMonth.first.atStartOfDayIn(zone) to nextQuarter.first.atStartOfDayIn(zone)
}

/** A memory the year shows: not cancelled and not declined. */
fun EventItem.counts(): Boolean = !cancelled && rsvp != Rsvp.NotGoing

/** Dot for a single item: hosted or going is [DayMark.Going], anything else [DayMark.Other]. */
fun EventItem.mark(): DayMark =
    if (isOwner || rsvp == Rsvp.Going) DayMark.Going else DayMark.Other

/**
 * The overview of [year] built from the items that [counts] and start within
 * that year in [zone], kept in start order.
 */
fun yearOverview(year: Int, items: List<EventItem>, zone: TimeZone): YearOverview {
    val counted = items.filter { it.counts() }
    val dated = counted
        .mapNotNull { event -> event.startsAt?.let { it to event } }
        .filter { (startsAt, _) -> startsAt.toLocalDateTime(zone).year == year }
        .sortedBy { it.first }
    val ofYear = dated
        .groupBy({ (startsAt, _) -> startsAt.toLocalDateTime(zone).month.ordinal + 1 }, { it.second })

    // From here items is the filtered, start-sorted list, so the summary and the strip share that
    // order.
    val items = dated.map { it.second }
    val months = (1..MONTHS_IN_YEAR).map { month ->
        MonthTile(month, ofYear[month].orEmpty().map(EventItem::mark))
    }
    val summary = YearSummary(
        total = items.size,
        organized = items.count(EventItem::isOwner),
        photos = items.sumOf(EventItem::albumCount),
        pending = items.count { !it.isOwner && it.rsvp == Rsvp.Pending },
        favourite = favourite(items, ofYear),
    )
    return YearOverview(
        year = year,
        tiles = months,
        summary = summary,
        events = items,
    )
}

/**
 * The most frequent theme among [items] and the month with the most going
 * guests. Ties resolve to the first occurrence.
 */
private fun favourite(
    items: List<EventItem>,
    ofYear: Map<Int, List<EventItem>>,
): Favourite? {
    // Null only when items is empty.
    val theme = items.groupingBy(EventItem::theme).eachCount().maxByOrNull { it.value }
        ?: return null
    // Not reached when items is empty, so ofYear holds at least one month and maxBy cannot throw.
    // Keys were added in start order, so a tie goes to the earliest month.
    val month = ofYear.maxBy { (_, monthItems) -> monthItems.sumOf(EventItem::goingCount) }.key
    return Favourite(theme = theme.key, count = theme.value, busiestMonth = month)
}
