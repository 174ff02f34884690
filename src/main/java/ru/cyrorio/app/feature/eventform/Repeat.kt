package ru.cyrorio.app.feature.eventform

import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.daysUntil
import kotlinx.datetime.plus

// Горизонт повторения по умолчанию: 2 месяца вперёд.
private const val DEFAULT_MONTHS = 2

/**
 * Сколько вхождений всего у повторения: со стартовым, включая [RepeatRule.until].
 * Возвращает null, если [RepeatRule.until] не задан (повторять вечно), и 1, если он раньше старта.
 */
fun RepeatRule.count(start: LocalDate): Int? {
    val until = until ?: return null
    // An until earlier than start still counts the start occurrence, so the result is never below
    // 1.
    if (until < start) return 1
    return when (frequency) {
        // Integer division drops a trailing partial week: 14 days gives 14/7+1 = 3 occurrences
        // (days 0, 7, 14), and 20 days also gives 3.
        Frequency.Weekly -> start.daysUntil(until) / DAYS_IN_WEEK + 1
        Frequency.Biweekly -> start.daysUntil(until) / 14 + 1
        // Месяц зажимается к длине месяца, поэтому шагаем start+N мес, а не N*30 дней.
        Frequency.Monthly ->
            generateSequence(0) { it + 1 }
                .map { start.plus(DatePeriod(months = it)) }
                .takeWhile { it <= until }
                .count()
    }
}

/** Дата окончания серии по умолчанию: [DEFAULT_MONTHS] месяцев после старта. */
fun defaultUntil(start: LocalDate): LocalDate = start.plus(DatePeriod(months = DEFAULT_MONTHS))

private const val DAYS_IN_WEEK = 7

/** Частота -> wire-вид (`weekly` / `biweekly` / `monthly`). */
val Frequency.wire: String
    get() = name.lowercase()
