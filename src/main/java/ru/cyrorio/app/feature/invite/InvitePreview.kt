package ru.cyrorio.app.feature.invite

import kotlin.time.Instant
import ru.cyrorio.app.core.designsystem.CoverTheme

/**
 * Everything the invite screen needs to render before the visitor joins.
 */
public data class InvitePreview(
  val eventId: String,
  val title: String,
  val theme: CoverTheme,
  val startsAt: Instant?,
  val timezone: String,
  val place: String,
  val ownerName: String,
  val participantCount: Int,
  val goingCount: Int,
  val going: List<String>,
  val cancelled: Boolean,
  val alreadyMember: Boolean,
)
