/*
 * Turns an EventItem into the display text for the events feature: date and time labels, a time
 * range, the date of a past event, the place, the subtitle of a past event, section titles and the
 * "who's going" line. Almost every function is @Composable because it reads string, plural or
 * array resources. eventDates, dayTime and pastDate share one pattern: a placeholder when startsAt
 * is null, the live label when isLive holds (pastDate skips this check), and otherwise formatting
 * from the Day that eventTime assigns. pastDate falls back to eventDates, and pastSubtitle builds
 * on pastDate.
 */
package ru.cyrorio.app.feature.events

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.datetime.toLocalDateTime
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringArrayResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.events_cancelled_note
import cyrorio.shared.generated.resources.events_deleted_user
import cyrorio.shared.generated.resources.events_group_later
import cyrorio.shared.generated.resources.events_group_no_date
import cyrorio.shared.generated.resources.events_group_today
import cyrorio.shared.generated.resources.events_group_tomorrow
import cyrorio.shared.generated.resources.events_group_week
import cyrorio.shared.generated.resources.events_live
import cyrorio.shared.generated.resources.events_month_unknown
import cyrorio.shared.generated.resources.events_no_date
import cyrorio.shared.generated.resources.events_no_date_badge
import cyrorio.shared.generated.resources.events_no_place
import cyrorio.shared.generated.resources.events_participants
import cyrorio.shared.generated.resources.events_photos
import cyrorio.shared.generated.resources.events_place_voting
import cyrorio.shared.generated.resources.events_time_at
import cyrorio.shared.generated.resources.events_today
import cyrorio.shared.generated.resources.events_tomorrow
import cyrorio.shared.generated.resources.events_went_many
import cyrorio.shared.generated.resources.events_went_more
import cyrorio.shared.generated.resources.invite_going_and
import cyrorio.shared.generated.resources.invite_going_many
import cyrorio.shared.generated.resources.invite_going_more
import cyrorio.shared.generated.resources.invite_going_one
import cyrorio.shared.generated.resources.months_nominative
import cyrorio.shared.generated.resources.months_short
import cyrorio.shared.generated.resources.weekdays_short
import ru.cyrorio.app.core.designsystem.AvatarData
import ru.cyrorio.app.feature.home.firstName

/**
 * Форматирует время события в его часовом поясе. Без даты — заглушки,
 * идущее сейчас событие (см. [isLive]) — подпись «в эфире» во всех форматах.
 */
@Composable
internal fun eventDates(item: EventItem): EventDates {
    // With no start time, the first slot gets its own badge resource and the other two share the
    // events_no_date text.
    val startsAt = item.startsAt ?: return EventDates(
        stringResource(Res.string.events_no_date_badge),
        stringResource(Res.string.events_no_date),
        stringResource(Res.string.events_no_date),
    )
    // The live check reads the clock on every composition, so the label switches only when the
    // caller recomposes.
    if (isLive(startsAt, item.endsAt, Clock.System.now())) {
        val live = stringResource(Res.string.events_live)
        return EventDates(live, live, live)
    }
    // The result is remembered by startsAt and timezone only, so the "now" passed to eventTime is
    // the one from the first composition. A later change from Tomorrow to Today shows only once a
    // key changes or the slot is recreated.
    val time = remember(startsAt, item.timezone) { eventTime(startsAt, item.timezone, Clock.System.now()) }
    val weekdays = stringArrayResource(Res.array.weekdays_short)
    val months = stringArrayResource(Res.array.months_short)
    // The hour is not padded but the minute is: 9:05, 19:00.
    val clock = "${time.hour}:${time.minute.toString().padStart(2, '0')}"
    return when (val day = time.day) {
        Day.Today -> relative(stringResource(Res.string.events_today), clock)
        Day.Tomorrow -> relative(stringResource(Res.string.events_tomorrow), clock)
        is Day.Soon -> {
            // The weekday's ordinal indexes the array, so the array order must follow the enum's
            // declaration order. A missing entry yields an empty string instead of throwing.
            val wd = weekdays.getOrElse(day.weekday.ordinal) { "" }
            // The month is 1-based, hence the -1: month 5 reads index 4.
            val md = "${day.day} ${months.getOrElse(day.month - 1) { "" }}"
            // For weekday W, day 2, month M at 19:00 this gives "W · 19:00", "W, 2 M · 19:00" and
            // "W, 19:00".
            EventDates("$wd$SEP$clock", "$wd, $md$SEP$clock", "$wd, $clock")
        }
        is Day.Date -> {
            val wd = weekdays.getOrElse(day.weekday.ordinal) { "" }
            // A null year is dropped by listOfNotNull, giving "2 M" instead of "2 M 2026".
            val mdy = listOfNotNull(
                "${day.day} ${months.getOrElse(day.month - 1) { "" }}",
                day.year?.toString(),
            ).joinToString(" ")
            // In the Date case the first slot carries no clock at all, only the weekday and date.
            EventDates("$wd, $mdy", "$wd, $mdy$SEP$clock", "$mdy, $clock")
        }
    }
}

/**
 * The middle slot is built from the events_time_at template, with the day word and clock as its
 * arguments.
 */
@Composable
private fun relative(word: String, clock: String) =
    EventDates("$word$SEP$clock", stringResource(Res.string.events_time_at, word, clock), "$word, $clock")

/** Только время события в его часовом поясе (`19:00` или `19:00–21:00`).
 *  Без даты или для идущего сейчас события — соответствующая подпись. */
@Composable
internal fun dayTime(item: EventItem): String {
    val starts = item.startsAt ?: return stringResource(Res.string.events_no_date)
    if (isLive(starts, item.endsAt, Clock.System.now())) return stringResource(Res.string.events_live)
    // This path does not use eventTime, so it shows no day, only clock times in the event's zone.
    val zone = zoneOf(item.timezone)
    fun at(i: Instant): String {
        val dt = i.toLocalDateTime(zone)
        return "${dt.hour}:${dt.minute.toString().padStart(2, '0')}"
    }
    val ends = item.endsAt
    // The end is converted in the same zone and joined with an en dash, e.g. 19:00–21:00. An end
    // on another day still shows only its time.
    return if (ends == null) at(starts) else "${at(starts)}–${at(ends)}"
}

/** День и дата прошедшего события: «Сб, 2 мая 2026». */
@Composable
internal fun pastDate(item: EventItem): String {
    val starts = item.startsAt ?: return stringResource(Res.string.events_no_date)
    // Like eventDates, the Day is fixed by the clock at first composition. Here no live check
    // comes first.
    val time = remember(starts, item.timezone) { eventTime(starts, item.timezone, Clock.System.now()) }
    val weekdays = stringArrayResource(Res.array.weekdays_short)
    val months = stringArrayResource(Res.array.months_short)
    // Date gives "W, 2 M" plus an optional year; Today gives only the word, without a time.
    // Tomorrow and Soon fall through to eventDates(item).full, which can also produce the live
    // label.
    return when (val day = time.day) {
        is Day.Date -> {
            val wd = weekdays.getOrElse(day.weekday.ordinal) { "" }
            val md = "$wd, ${day.day} ${months.getOrElse(day.month - 1) { "" }}"
            listOfNotNull(md, day.year?.toString()).joinToString(" ")
        }
        Day.Today -> stringResource(Res.string.events_today)
        else -> eventDates(item).full
    }
}

/** Место события; пустое заменяется подписью: место не выбрано либо
 *  выбирается голосованием. */
@Composable
internal fun placeText(item: EventItem): String = item.place.ifBlank {
    // ifBlank also treats a whitespace-only place as empty.
    stringResource(if (item.placeVoting) Res.string.events_place_voting else Res.string.events_no_place)
}

/** Подстрока прошедшего события: дата · участники · фото. */
@Composable
internal fun pastSubtitle(item: EventItem): String = buildList {
    // The date always comes first; the participant and photo parts are added only when their
    // counts are positive.
    add(pastDate(item))
    // Для отменённого события участников не показываем.
    if (!item.cancelled && item.goingCount > 0) add(
        pluralStringResource(Res.plurals.events_participants, item.goingCount, item.goingCount),
    )
    // Photos are still listed for a cancelled event.
    if (item.albumCount > 0) add(stringResource(Res.string.events_photos, item.albumCount))
}.joinToString(" · ")

/** Подпись секции списка. */
@Composable
internal fun SectionTitle.text(): String = when (this) {
    is SectionTitle.Month -> if (month == 0) {
        // A month of 0 marks an unknown month and gets its own label, with no year.
        stringResource(Res.string.events_month_unknown)
    } else {
        val months = stringArrayResource(Res.array.months_nominative)
        // The nominative array is indexed 1-based like the short one, and a null year is omitted.
        listOfNotNull(months.getOrElse(month - 1) { "" }, year?.toString()).joinToString(" ")
    }
    is SectionTitle.Upcoming -> stringResource(when (group) {
        UpcomingGroup.Today -> Res.string.events_group_today
        UpcomingGroup.Tomorrow -> Res.string.events_group_tomorrow
        UpcomingGroup.ThisWeek -> Res.string.events_group_week
        UpcomingGroup.Later -> Res.string.events_group_later
        UpcomingGroup.NoDate -> Res.string.events_group_no_date
    })
}

/** Аватар участника. */
internal fun Person.avatar() = AvatarData(name, avatarUrl, deleted = deleted)

/**
 * Линия «кто идёт»: имена первых участников как [AnnotatedString]
 * (начертание [FontWeight.SemiBold] и цвет [ink]) и текстовая подпись.
 *
 * У отменённого события — только пометка об отмене. Без имён или с
 * единственным участником прошедшего события — только счётчик.
 */
@Composable
internal fun goingLine(item: EventItem, past: Boolean, ink: Color): GoingLine {
    // The empty AnnotatedString is reused by every branch that shows no names.
    val empty = AnnotatedString("")
    if (item.cancelled) return GoingLine(empty, stringResource(Res.string.events_cancelled_note))
    val deletedName = stringResource(Res.string.events_deleted_user)
    // At most NAMED attendees are named. Deleted users get the placeholder, and an empty first name
    // falls back to the full name.
    val names = item.going.take(NAMED).map { if (it.deleted) deletedName else firstName(it.name).ifEmpty { it.name } }
    // More counts everyone beyond the named attendees, guests included, and is clamped at zero.
    // For example, goingWithGuests 5 with two names gives more = 3.
    val more = (item.goingWithGuests - names.size).coerceAtLeast(0)
    // A past event with exactly one named attendee and nobody else falls back to the counter
    // alone.
    val one = past && names.size == 1 && more == 0
    // Для прошедшего — число пошедших, иначе — число участников.
    val count = if (past) item.goingCount else item.participantCount
    val countText = pluralStringResource(Res.plurals.events_participants, count, count)
    // Both texts are resolved on every call, with more as the argument, even when the chosen
    // branch does not use them.
    val moreText = stringResource(if (past) Res.string.events_went_more else Res.string.invite_going_more, more)
    val manyText = stringResource(if (past) Res.string.events_went_many else Res.string.invite_going_many)
    val oneGoing = stringResource(Res.string.invite_going_one)
    val and = stringResource(Res.string.invite_going_and)

    val bold = SpanStyle(color = ink, fontWeight = FontWeight.SemiBold)
    return when {
        // Branch order matters. If nobody is named, or in the past single case, only the counter
        // shows. Then any extra people produce a comma list of up to two bold names plus moreText;
        // for example, names [A, B] with more 1 give "A, B" followed by moreText.
        names.isEmpty() || one -> GoingLine(empty, countText)
        more > 0 -> GoingLine(
            names = buildAnnotatedString {
                withStyle(bold) { append(names.joinToString(", ")) }
            },
            rest = moreText,
        )
        // Reached only with one name and more 0 on an upcoming event, because the past single case
        // was taken above.
        names.size == 1 -> GoingLine(
            names = buildAnnotatedString {
                withStyle(bold) { append(names[0]) }
            },
            rest = oneGoing,
        )
        else -> GoingLine(
            names = buildAnnotatedString {
                // Here exactly two names remain and more is 0, so both appear bold around the
                // localized "and" word.
                withStyle(bold) { append(names[0]) }
                append(" $and ")
                withStyle(bold) { append(names[1]) }
            },
            rest = manyText,
        )
    }
}

/**
 * Caps how many attendees goingLine names before the rest are summed into the more count.
 */
private const val NAMED = 2
/** Разделитель элементов строки даты и времени. */
private const val SEP = " · "
