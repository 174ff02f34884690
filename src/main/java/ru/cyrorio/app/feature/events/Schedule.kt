package ru.cyrorio.app.feature.events

import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime
import kotlin.time.Instant
import kotlin.time.toDuration
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime

/** Длительность события, если конец не задан. */
private val DEFAULT_LENGTH = 3.toDuration(DurationUnit.HOURS)

/** Часовой пояс события (IANA id с [EventItem.timezone]); невалидный → системный. */
internal fun zoneOf(id: String): TimeZone =
    runCatching { TimeZone.of(id) }.getOrDefault(TimeZone.currentSystemDefault())

/**
 * Время для карточки в часовом поясе события: «Сегодня», «Завтра», до конца недели —
 * день недели, дальше — дата; год — только если он не текущий.
 */
@OptIn(ExperimentalTime::class)
internal fun eventTime(start: Instant, timezone: String, now: Instant): EventTime {
    // An unknown timezone id falls back to the system zone, so both dates here are computed in the
    // same zone.
    val zone = zoneOf(timezone)
    val ld = start.toLocalDateTime(zone)
    val today = now.toLocalDateTime(zone).date
    val d = ld.date
    val day = when {
        d == today -> Day.Today
        d == today.plus(DatePeriod(days = 1)) -> Day.Tomorrow
        // This branch covers only the days after tomorrow up to Sunday. Month ordinal + 1 gives
        // 1–12.
        d > today && d <= today.endOfWeek() -> Day.Soon(d.dayOfWeek, d.day, d.month.ordinal + 1)
        else -> Day.Date(
            d.dayOfWeek,
            d.day,
            d.month.ordinal + 1,
            d.year.takeIf { it != today.year },
        )
    }
    return EventTime(day, ld.hour, ld.minute)
}

/** Воскресенье текущей недели. */
private fun LocalDate.endOfWeek(): LocalDate {
    // With Monday as 0 and Sunday as 6, a Wednesday (2) gives an offset of 4, landing on Sunday.
    // On a Sunday the offset is 0, so the week ends today.
    val offset = DayOfWeek.SUNDAY.ordinal - dayOfWeek.ordinal
    return plus(DatePeriod(days = offset))
}

/** Группирует ближайшие: без даты / Сегодня / Завтра / До конца недели / Позже (в поясе [zone]). */
@OptIn(ExperimentalTime::class)
internal fun upcomingSections(items: List<EventItem>, now: Instant, zone: TimeZone): List<Section> {
    val today = now.toLocalDateTime(zone).date
    val tomorrow = today.plus(DatePeriod(days = 1))
    val weekEnd = today.endOfWeek()

    val buckets = LinkedHashMap<UpcomingGroup, MutableList<EventItem>>()
    for (item in items) {
        val date = item.startsAt?.let { it.toLocalDateTime(zone).date }
        val group = when {
            date == null -> UpcomingGroup.NoDate
            // Uses <=, so items dated before today also go into Today.
            date <= today -> UpcomingGroup.Today
            date == tomorrow -> UpcomingGroup.Tomorrow
            date <= weekEnd -> UpcomingGroup.ThisWeek
            else -> UpcomingGroup.Later
        }
        buckets.getOrPut(group) { mutableListOf() } += item
    }
    // Sections follow the declaration order of UpcomingGroup, and empty groups are skipped. Within
    // a group, items keep their input order.
    return UpcomingGroup.entries.mapNotNull { g ->
        buckets[g]?.let { Section(SectionTitle.Upcoming(g), it) }
    }
}

/** Группирует прошедшие по «месяц + год» (в поясе [zone]); подряд идущие с тем же заголовком — в одну секцию. */
@OptIn(ExperimentalTime::class)
internal fun pastSections(items: List<EventItem>, now: Instant, zone: TimeZone): List<Section> {
    val currentYear = now.toLocalDateTime(zone).year
    val sections = mutableListOf<Section>()
    for (item in items) {
        val date = item.startsAt?.let { it.toLocalDateTime(zone).date }
        // An undated item gets month 0 and year null, so consecutive undated items share one
        // section.
        val title = SectionTitle.Month(
            month = date?.month?.ordinal?.plus(1) ?: 0,
            // Год показываем только если он не текущий.
            year = date?.year?.takeIf { it != currentYear },
        )
        // Only adjacent items are merged. The same month appearing again later in the list starts
        // a new section.
        val last = sections.lastOrNull()
        if (last != null && last.title == title) {
            sections[sections.lastIndex] = last.copy(items = last.items + item)
        } else {
            sections += Section(title, listOf(item))
        }
    }
    return sections
}

/**
 * Идёт ли событие прямо сейчас. `endsAt` задан — точные границы; иначе допущение
 * «длится [DEFAULT_LENGTH]». Без начала — не live.
 */
internal fun isLive(startsAt: Instant?, endsAt: Instant?, now: Instant): Boolean {
    if (startsAt == null) return false
    val end = endsAt ?: startsAt.plus(DEFAULT_LENGTH)
    // The interval is half-open. With no end set, a start of 18:00 is live until just before
    // 21:00, and isOver becomes true at exactly 21:00.
    return now >= startsAt && now < end
}

/** Прошедшее: начало задано и [now] уже за концом (по границе [isLive]). Без начала — false. */
internal fun isOver(startsAt: Instant?, endsAt: Instant?, now: Instant): Boolean {
    if (startsAt == null) return false
    return now >= (endsAt ?: startsAt.plus(DEFAULT_LENGTH))
}
