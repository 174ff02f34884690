package ru.cyrorio.app.feature.auth

import kotlin.time.Instant

/** One-shot events of the code verification step. */
internal sealed interface CodeEvent {
  /**
   * The user is banned; [until] is the end of the ban, or null when it has none.
   */
  data class Banned(
    val until: Instant?,
  ) : CodeEvent
}
