package ru.cyrorio.app.feature.event

import kotlinx.datetime.LocalDateTime

/** Срок ответа. */
sealed interface Deadline {
    /** Осталось сутки и больше; [thisWeek] — меньше шести дней. */
    data class Far(val at: LocalDateTime, val thisWeek: Boolean) : Deadline

    /** Осталось меньше суток, [hoursLeft] часов с округлением вверх. */
    data class Soon(val at: LocalDateTime, val hoursLeft: Int) : Deadline

    /** Срок истёк. */
    data object Passed : Deadline
}
