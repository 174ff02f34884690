/*
 * Renders the screen for a blocked account: a centered column inside CyrorioScreen with a
 * decorative tilted lock tile, a heading and an explanation, plus support and exit actions in the
 * bottom bar. The explanation depends on the ban end. A non-null instant is turned by
 * formatDayMonth into a day-and-month label in the system time zone and placed into the "until"
 * string. A null instant selects the "forever" string. Support opens a mailto URI through the
 * platform URI handler, and exit is left to the caller.
 */
package ru.cyrorio.app.feature.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.jetbrains.compose.resources.stringArrayResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.blocked_exit
import cyrorio.shared.generated.resources.blocked_support
import cyrorio.shared.generated.resources.blocked_text_forever
import cyrorio.shared.generated.resources.blocked_text_until
import cyrorio.shared.generated.resources.blocked_title
import cyrorio.shared.generated.resources.months_genitive
import ru.cyrorio.app.core.designsystem.ButtonStyle
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioScreen
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.screenGutter

/**
 * Rotation in degrees for the background tile. It tilts only the drawing, not the layout size.
 */
private const val TILE_TILT = -6f

/**
 * Shown when the account is blocked. Offers a `mailto:` support action (only when [supportEmail] is
 * non-empty) and an exit action that calls [onExit].
 */
@Composable
fun BlockedScreen(until: Instant?, supportEmail: String, onExit: () -> Unit) {
  val colors = CyrorioTheme.colors
  val uriHandler = LocalUriHandler.current

  CyrorioScreen(
    horizontalAlignment = Alignment.CenterHorizontally,
    horizontalPadding = screenGutter,
    bottomBar = {
      if (supportEmail.isNotEmpty()) {
        CyrorioButton(
          text = stringResource(Res.string.blocked_support),
          onClick = { uriHandler.openUri("mailto:$supportEmail") },
          modifier = Modifier.fillMaxWidth(),
          style = ButtonStyle.Secondary,
          fullWidth = true,
        )
      }
      CyrorioButton(
        text = stringResource(Res.string.blocked_exit),
        onClick = onExit,
        style = ButtonStyle.Plain,
      )
    },
  ) {
    // Decorative lock tile: a tilted rounded square behind the icon, hidden from accessibility.
    Spacer(Modifier.height(72.dp))
    // Both the outer box and the tile are 140dp, so the icon centered here lands on the middle of
    // the rotated tile.
    Box(
      modifier = Modifier.size(140.dp).clearAndSetSemantics {},
      contentAlignment = Alignment.Center,
    ) {
      Box(
        modifier =
          Modifier
            .size(140.dp)
            .rotate(TILE_TILT)
            .background(colors.bgRaised, RoundedCornerShape(44.dp))
            .border(width = 2.dp, color = colors.separator, shape = RoundedCornerShape(44.dp)),
      )
      // No description is needed because the parent box already replaces all child semantics with
      // an empty set.
      Icon(
        CyrorioIcons.lock,
        contentDescription = null,
        modifier = Modifier.size(60.dp),
        tint = colors.inkMuted,
      )
    }
    Spacer(Modifier.height(28.dp))
    // Heading semantics lets screen readers navigate to the title directly.
    Text(
      text = stringResource(Res.string.blocked_title),
      style = CyrorioTheme.typography.screenTitleCompact,
      color = colors.ink,
      textAlign = TextAlign.Center,
      modifier = Modifier.semantics { heading() },
    )
    Spacer(Modifier.height(12.dp))
    // A null until skips formatting, so untilLabel stays null and the text below falls back to the
    // "forever" string.
    val untilLabel = until?.let { formatDayMonth(it) }
    Text(
      text =
        untilLabel?.let { stringResource(Res.string.blocked_text_until, it) }
          ?: stringResource(Res.string.blocked_text_forever),
      style = CyrorioTheme.typography.callout.copy(lineHeight = CyrorioTheme.typography.headline.lineHeight),
      color = colors.inkMuted,
      textAlign = TextAlign.Center,
      modifier = Modifier.widthIn(max = 320.dp).fillMaxWidth(),
    )
  }
}

/** "6 марта" — day and genitive month name in the system time zone. Adds the year only when it isn't
 * the current year.
 */
@Composable
private fun formatDayMonth(instant: Instant): String {
  // Indexed by the month's ordinal, so January reads entry 0 and December reads entry 11.
  val genitive = stringArrayResource(Res.array.months_genitive)
  val tz = TimeZone.currentSystemDefault()
  val date = instant.toLocalDateTime(tz).date
  // The current year comes from the same zone as the date, so both sides of the comparison agree
  // around New Year.
  val currentYear = Clock.System.now().toLocalDateTime(tz).year
  // For March, the ordinal is 2, giving the label "6 " followed by entry 2. If the array has fewer
  // entries, the name is empty and only the day and a trailing space remain.
  val base = "${date.day} ${genitive.getOrElse(date.month.ordinal) { "" }}"
  // Dates in other years, earlier or later, get a space and the year appended; current-year dates
  // stay as the bare day and month.
  return if (date.year == currentYear) base else "$base ${date.year}"
}
