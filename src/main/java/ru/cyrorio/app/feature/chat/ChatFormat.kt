/*
 * Turns chat data into display strings: day separators, clock times, system-event messages, typing
 * indicators, reaction counts and unread badges. Every function except clockText and badgeCount is
 * composable because it reads localized strings or arrays from the generated resources, so those
 * must be called during composition. systemText picks a message for each SystemEvent kind, handing
 * field updates to updatedText, poll results to pollChosenText and other poll news to
 * pollNewsText. No state is kept between calls.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.runtime.Composable
import kotlin.time.Instant
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.toLocalDateTime
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringArrayResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.chat_sys_cancelled
import cyrorio.shared.generated.resources.chat_sys_date_chosen
import cyrorio.shared.generated.resources.chat_sys_description
import cyrorio.shared.generated.resources.chat_sys_joined
import cyrorio.shared.generated.resources.chat_sys_left
import cyrorio.shared.generated.resources.chat_sys_owner
import cyrorio.shared.generated.resources.chat_sys_owner_deleted
import cyrorio.shared.generated.resources.chat_sys_place
import cyrorio.shared.generated.resources.chat_sys_place_chosen
import cyrorio.shared.generated.resources.chat_sys_poll_chosen
import cyrorio.shared.generated.resources.chat_sys_poll_closed
import cyrorio.shared.generated.resources.chat_sys_time
import cyrorio.shared.generated.resources.chat_sys_title
import cyrorio.shared.generated.resources.chat_sys_updated
import cyrorio.shared.generated.resources.chat_thousands
import cyrorio.shared.generated.resources.chat_typing_many
import cyrorio.shared.generated.resources.chat_typing_one
import cyrorio.shared.generated.resources.chat_typing_two
import cyrorio.shared.generated.resources.chat_yesterday
import cyrorio.shared.generated.resources.events_deleted_user
import cyrorio.shared.generated.resources.events_today
import cyrorio.shared.generated.resources.months_genitive
import cyrorio.shared.generated.resources.weekdays_short
import ru.cyrorio.app.feature.home.firstName
import ru.cyrorio.app.feature.poll.pollDateLabel

/** Day label for separators: today, yesterday, weekday with day and month, or day, month and year for other years. */
@Composable
fun dayLabel(date: LocalDate, today: LocalDate): String {
    if (date == today) return stringResource(Res.string.events_today)
    // Subtracting a DatePeriod crosses month and year boundaries, so for a today of January 1 the
    // yesterday is December 31 of the previous year.
    val yesterday = today.minus(DatePeriod(days = 1))
    if (date == yesterday) return stringResource(Res.string.chat_yesterday)
    val months = stringArrayResource(Res.array.months_genitive)
    // The month ordinal indexes the genitive month array; if the array is short, the name becomes
    // empty instead of throwing.
    val m = date.month.ordinal.let { if (it in months.indices) months[it] else "" }
    return if (date.year == today.year) {
        val wd = stringArrayResource(Res.array.weekdays_short)
        // kotlinx.datetime DayOfWeek starts at Monday, so ordinal 0 reads the array's first entry
        // as Monday; a short array gives an empty weekday.
        val w = date.dayOfWeek.ordinal.let { if (it in wd.indices) wd[it] else "" }
        "$w, ${date.day} $m"
    } else {
        "${date.day} $m ${date.year}"
    }
}

/**
 * Hours stay unpadded and minutes are padded to two digits, so 09:05 local time prints as 9:05 and
 * 14:30 as 14:30.
 */
fun clockText(at: Instant, zone: TimeZone): String {
    val local = at.toLocalDateTime(zone)
    val minute = local.minute.toString().padStart(2, '0')
    return "${local.hour}:$minute"
}

@Composable
fun nameOrDeleted(name: String?): String = name ?: stringResource(Res.string.events_deleted_user)

@Composable
fun systemText(event: SystemEvent): String = when (event) {
    is SystemEvent.Joined -> stringResource(Res.string.chat_sys_joined, nameOrDeleted(event.name))
    is SystemEvent.Left -> stringResource(Res.string.chat_sys_left, nameOrDeleted(event.name))
    is SystemEvent.OwnerChanged -> stringResource(Res.string.chat_sys_owner, nameOrDeleted(event.name))
    is SystemEvent.EventUpdated -> stringResource(updatedText(event.fields))
    SystemEvent.Cancelled -> stringResource(Res.string.chat_sys_cancelled)
    is SystemEvent.PollClosed -> pollChosenText(event)
    SystemEvent.OwnerDeleted -> stringResource(Res.string.chat_sys_owner_deleted)
    is SystemEvent.PollStarted, is SystemEvent.PollOptionAdded -> pollNewsText(event)
    SystemEvent.Unknown -> stringResource(Res.string.chat_sys_updated)
}

/**
 * singleOrNull is null for an empty set or for two or more fields, so only a single changed field
 * gets a specific message; for example, title and description together give the generic update
 * text.
 */
private fun updatedText(fields: Set<String>): StringResource = when (fields.singleOrNull()) {
    "title" -> Res.string.chat_sys_title
    "starts_at", "ends_at" -> Res.string.chat_sys_time
    "address", "location", "place" -> Res.string.chat_sys_place
    "description" -> Res.string.chat_sys_description
    else -> Res.string.chat_sys_updated
}

/**
 * True only for the Cancelled and OwnerDeleted events.
 */
val SystemEvent.danger: Boolean
    get() = this == SystemEvent.Cancelled || this == SystemEvent.OwnerDeleted

/** Typing label; null when nobody is typing. */
@Composable
fun typingText(all: Set<String>, names: Map<String, String>): String? {
    if (all.isEmpty()) return null
    // Keeps only typing IDs with a known, non-blank first name, sorted so the order stays the same
    // between recompositions; unresolved IDs drop out, so this list can be shorter than all.
    val first = all.mapNotNull { names[it]?.let(::firstName)?.takeIf(String::isNotBlank) }.sorted()
    return when {
        // Named forms need every typer resolved; two typers with only one known name fall through
        // to the plural count form with 2.
        all.size == 1 && first.size == 1 -> stringResource(Res.string.chat_typing_one, first[0])
        all.size == 2 && first.size == 2 -> stringResource(Res.string.chat_typing_two, first[0], first[1])
        else -> pluralStringResource(Res.plurals.chat_typing_many, all.size, all.size)
    }
}

/** Reaction count: below 1000 as-is, otherwise in thousands, with one decimal below ten thousand. */
@Composable
fun reactionCount(count: Int): String {
    if (count < 1_000) return count.toString()
    // Integer division truncates rather than rounds: 1234 gives tenths 12, so "1,2"; 1999 gives
    // "1,9"; 1050 gives "1"; 25600 gives tenths 256, and the fraction is dropped at ten or more,
    // so "25".
    val tenths = count / 100 // count in tenths of a thousand
    val whole = tenths / 10
    val frac = tenths % 10
    val number = if (frac != 0 && whole < 10) "$whole,$frac" else whole.toString()
    return stringResource(Res.string.chat_thousands, number)
}

/** Unread badge: counts above 99 collapse to `99+`. */
fun badgeCount(count: Int): String = if (count > 99) "99+" else count.toString()

@Composable
private fun pollChosenText(closed: SystemEvent.PollClosed): String {
    // A closed poll with no chosen option reports the question instead.
    val opt = closed.option ?: return stringResource(Res.string.chat_sys_poll_closed, closed.question)
    // Precedence is a non-blank place name, then a start time, then a non-blank label, and finally
    // the question.
    val place = opt.placeName?.takeIf(String::isNotBlank)
    val startsAt = opt.startsAt
    return when {
        place != null -> stringResource(Res.string.chat_sys_place_chosen, place)
        // The start time is labelled in the device's current default time zone.
        startsAt != null -> stringResource(Res.string.chat_sys_date_chosen, pollDateLabel(startsAt, TimeZone.currentSystemDefault().id))
        opt.label.isNotBlank() -> stringResource(Res.string.chat_sys_poll_chosen, opt.label)
        else -> stringResource(Res.string.chat_sys_poll_closed, closed.question)
    }
}
