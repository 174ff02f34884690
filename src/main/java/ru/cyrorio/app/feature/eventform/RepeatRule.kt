package ru.cyrorio.app.feature.eventform

import kotlinx.datetime.LocalDate

/**
 * Правило повторения события — без времени, только дни относительно даты старта:
 *  - [frequency] — как часто: раз в неделю / раз в две недели / раз в месяц.
 *  - [until]    — серия кончается вместе с этой датой (включительно). null = повторять вечно.
 */
data class RepeatRule(
  val frequency: Frequency,
  val until: LocalDate? = null,
)
