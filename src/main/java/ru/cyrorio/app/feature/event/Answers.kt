/*
 * Derives an event's answer deadline and its reminder state from the answer-by instant and the
 * current moment. deadline and remindState both go through deadlineOf, so a passed deadline also
 * blocks reminders. now defaults to the system clock in both.
 */
package ru.cyrorio.app.feature.event

import kotlin.time.Clock
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours
import kotlin.time.Instant
import kotlinx.datetime.toLocalDateTime
import ru.cyrorio.app.feature.events.EventItem
import ru.cyrorio.app.feature.events.isOver
import ru.cyrorio.app.feature.events.zoneOf

/** Повторно напоминать не чаще раза в сутки. */
private val REMIND_EVERY = 24.hours

private val WEEK = 6.days

/** Срок ответа относительно [now]; null, если срока нет. Часы до срока округляются вверх. */
fun deadlineOf(answerBy: Instant?, timezone: String, now: Instant): Deadline? {
    val by = answerBy ?: return null
    val left = by - now
    val at = by.toLocalDateTime(zoneOf(timezone))
    return when {
        left <= Duration.ZERO -> Deadline.Passed
        // A partial hour counts as a whole one: 5 h 30 min left gives 5 + 1 = 6, while exactly 5 h
        // gives 5.
        left < 1.days -> Deadline.Soon(at, (left.inWholeHours + if (left > left.inWholeHours.hours) 1 else 0).toInt())
        else -> Deadline.Far(at, thisWeek = left < WEEK)
    }
}

fun EventItem.deadline(now: Instant = Clock.System.now()) =
    deadlineOf(answerBy, timezone, now)

/** Состояние напоминания неответившим; null — напоминать нельзя. */
fun EventItem.remindState(endsAt: Instant?, now: Instant = Clock.System.now()): RemindState? = when {
    !isOwner || cancelled || pendingCount == 0 ||
        isOver(startsAt, endsAt, now) ||
        (startsAt != null && startsAt < now) -> null
    deadlineOf(answerBy, timezone, now) == Deadline.Passed -> null
    // A reminder sent 10 hours ago gives Done; one sent 25 hours ago falls through to Ready.
    remindedAt != null && now - remindedAt < REMIND_EVERY -> RemindState.Done
    else -> RemindState.Ready
}

val EventItem.answered: Int get() = participantCount - pendingCount
