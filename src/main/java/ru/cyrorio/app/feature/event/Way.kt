package ru.cyrorio.app.feature.event

import kotlin.math.abs
import kotlin.time.Clock
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Instant

import ru.cyrorio.app.feature.events.EventItem
import ru.cyrorio.app.feature.events.Rsvp
import ru.cyrorio.app.feature.events.WayStatus

/**
 * Правила «в пути», без БД и UI: когда окно открыто, сводка для автора и мой собственный статус.
 */

/** Варианты ETA в минутах, к которым примагничивается моё время. */
val WAY_ETAS = listOf(15, 30, 60)

/** Окно «в пути»: три часа до и после начала события. */
private val WAY_WINDOW = 3.hours

/** Окно «в пути» сейчас открыто? Только у неотменённого события с известным началом. */
fun EventItem.wayOpen(now: Instant = Clock.System.now()): Boolean {
    val at = startsAt ?: return false
    // Both bounds are inclusive: exactly three hours before or after start still counts as open.
    return !cancelled && now >= at - WAY_WINDOW && now <= at + WAY_WINDOW
}

/** Конец окна «в пути»; null — начало события неизвестно. */
fun EventItem.wayEnds(): Instant? = startsAt?.plus(WAY_WINDOW)

/** Карточка «в пути» видна только у идущих и только пока окно открыто. */
fun EventItem.wayCard(now: Instant = Clock.System.now()): Boolean = rsvp == Rsvp.Going && wayOpen(now)

/** Ближайший к моей ETA вариант из [WAY_ETAS], в минутах от момента, когда я отметился. null — время
 *  ещё не названо. */
fun EventItem.wayEtaMinutes(): Int? {
    val at = myWayEta ?: return null
    val start = myWayAt ?: return null
    // Cut to whole minutes; e.g. 22 maps to 15, since |15−22|=7 beats |30−22|=8.
    val minutes = (at - start).inWholeMinutes.toInt()
    // On a tie, like 45, the first option wins, giving 30.
    return WAY_ETAS.minByOrNull { abs(it - minutes) }
}

/** Сводка «в пути» для автора; «ещё нет» — идущие без статуса. */
fun EventItem.wayCounts(): WayCounts =
    WayCounts(thereCount, onWayCount, (goingCount - thereCount - onWayCount).coerceAtLeast(0))

/**
 * Мой собственный статус, применённый локально: ставит статус, время отметки и ETA и сдвигает счётчики.
 */
fun EventItem.withWay(status: WayStatus?, etaMinutes: Int?, now: Instant): EventItem {
    // Drops my old status and adds the new one, so OnWay to There moves one count across and
    // repeating a status changes nothing.
    fun count(value: WayStatus, current: Int) = current - (if (myWay == value) 1 else 0) + (if (status == value) 1 else 0)
    val at = if (status != null) now else null
    // ETA exists only while on the way; other statuses clear it.
    val eta = if (status == WayStatus.OnWay && etaMinutes != null) now.plus(etaMinutes.minutes) else null
    return copy(
        myWay = status,
        myWayEta = eta,
        myWayAt = at,
        onWayCount = count(WayStatus.OnWay, onWayCount).coerceAtLeast(0),
        thereCount = count(WayStatus.There, thereCount).coerceAtLeast(0),
    )
}
