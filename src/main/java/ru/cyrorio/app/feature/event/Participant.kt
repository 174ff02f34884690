package ru.cyrorio.app.feature.event

import kotlin.time.Instant
import ru.cyrorio.app.feature.events.Person
import ru.cyrorio.app.feature.events.Rsvp
import ru.cyrorio.app.feature.events.WayStatus

/**
 * Участник события. Владелец отмечен флагом [isOwner].
 */
data class Participant(
  val id: String,
  val person: Person,
  val isOwner: Boolean,
  val rsvp: Rsvp,
  val username: String? = null,
  /** Когда участнику отправлено напоминание. */
  val remindedAt: Instant? = null,
  /** Придёт со спутником. */
  val plusOne: Boolean = false,
  val way: WayStatus? = null,
  /** Ожидаемое время прибытия. */
  val wayEta: Instant? = null,
  /** Когда вышел. */
  val wayAt: Instant? = null,
)
