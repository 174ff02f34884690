/*
 * Formats an invite's start time as localized text: a long line made of weekday, day, month and
 * time, joined with the place, and a short weekday-and-date pill. Both functions read name arrays
 * from resources and convert the instant in the invite's own time zone.
 */
package ru.cyrorio.app.feature.invite

import androidx.compose.runtime.Composable
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.jetbrains.compose.resources.stringArrayResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.invite_time_tbd
import cyrorio.shared.generated.resources.months_genitive
import cyrorio.shared.generated.resources.weekdays_short

@Composable
internal fun whenAndWhere(preview: InvitePreview): String {
  val weekdays = stringArrayResource(Res.array.weekdays_short)
  val months = stringArrayResource(Res.array.months_genitive)
  val whenText =
    preview.startsAt?.let { instant ->
      val zone = runCatching { TimeZone.of(preview.timezone) }.getOrDefault(TimeZone.currentSystemDefault())
      val local = instant.toLocalDateTime(zone)
      // Ordinals start at Monday and January, so the arrays must use that order. A short array
      // yields an empty name instead of throwing.
      val dow = weekdays.getOrElse(local.dayOfWeek.ordinal) { "" }
      val month = months.getOrElse(local.month.ordinal) { "" }
      // Only minutes are padded, so 9:05 stays 9:05.
      val time = "${local.hour}:${local.minute.toString().padStart(2, '0')}"
      "$dow, ${local.day} $month · $time"
    } ?: stringResource(Res.string.invite_time_tbd)
  // Blank parts are dropped, so an empty place leaves the time alone, with no trailing separator.
  return listOf(whenText, preview.place).filter { it.isNotBlank() }.joinToString(" · ")
}

/**
 * Compact «Сб · 31 мая» pill for the invite; null when the start time is still TBD.
 */
@Composable
internal fun datePill(preview: InvitePreview): String? {
  val instant = preview.startsAt ?: return null
  val weekdays = stringArrayResource(Res.array.weekdays_short)
  val months = stringArrayResource(Res.array.months_genitive)
  val zone = runCatching { TimeZone.of(preview.timezone) }.getOrDefault(TimeZone.currentSystemDefault())
  val local = instant.toLocalDateTime(zone)
  val dow = weekdays.getOrElse(local.dayOfWeek.ordinal) { "" }
  val month = months.getOrElse(local.month.ordinal) { "" }
  return "$dow · ${local.day} $month"
}
