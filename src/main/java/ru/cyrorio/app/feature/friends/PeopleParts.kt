/*
 * Shared pieces for the people screens: composition locals for the profile-opening callback
 * (defaults to doing nothing), a set of hidden ids (defaults to empty) and an optional social
 * repository (defaults to null), plus a person row, a load-failure block and a short date
 * formatter. PersonRow hands the person to PersonLine, ProblemBlock picks a screen by problem
 * kind, and shortDate builds "day month" from a localized array.
 */
package ru.cyrorio.app.feature.friends

import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import kotlin.math.absoluteValue
import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.jetbrains.compose.resources.stringArrayResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.events_deleted_user
import cyrorio.shared.generated.resources.months_short
import cyrorio.shared.generated.resources.people_error_text
import cyrorio.shared.generated.resources.people_error_title
import cyrorio.shared.generated.resources.retry
import ru.cyrorio.app.core.designsystem.AvatarData
import ru.cyrorio.app.core.designsystem.ButtonStyle
import ru.cyrorio.app.core.designsystem.EmptyState
import ru.cyrorio.app.core.designsystem.OfflineScreen
import ru.cyrorio.app.core.designsystem.PersonLine
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioIcons

/** Как открыть профиль человека по его id. */
val LocalOpenPerson = staticCompositionLocalOf<(String) -> Unit> { {} }

/** Кого скрыли. */
val LocalBlockedPeople = compositionLocalOf { emptySet<String>() }

/** Соц-репозиторий; null — его нет. */
val LocalSocial = staticCompositionLocalOf<SocialRepository?> { null }

/**
 * Строка одного человека: аватар, имя (или «удалён») и подпись.
 */
@Composable
fun PersonRow(
  person: PersonItem,
  subtitle: String?,
  onClick: (() -> Unit)?,
  modifier: Modifier = Modifier,
  trailing: @Composable () -> Unit = {},
) {
  // The avatar keeps shownName and gets the deleted flag, while only the visible name is swapped
  // for the localized deleted-user text. avatarIndex comes from the id's hash, so the same id
  // yields the same index on every recomposition.
  PersonLine(
    AvatarData(name = person.shownName, photoUrl = person.avatarUrl, deleted = person.deleted),
    name = if (person.deleted) stringResource(Res.string.events_deleted_user) else person.shownName,
    subtitle = subtitle,
    onClick = onClick,
    modifier = modifier,
    avatarIndex = person.id.hashCode().absoluteValue,
    trailing = { trailing() },
  )
}

/** Логин с @; null, если логина нет. */
fun PersonItem.handle(): String? = username?.let { "@$it" }

/**
 * Беда загрузки: офлайн — свой экран, прочее — сообщение с кнопкой повтора.
 */
@Composable
fun ProblemBlock(
  problem: LoadProblem,
  onRetry: () -> Unit,
  modifier: Modifier = Modifier,
) {
  // Only Offline gets its own screen. Every other LoadProblem falls through to the generic error
  // message.
  if (problem == LoadProblem.Offline) {
    OfflineScreen(onRetry = onRetry, modifier = modifier)
  } else {
    EmptyState(
      icon = CyrorioIcons.alert,
      title = stringResource(Res.string.people_error_title),
      text = stringResource(Res.string.people_error_text),
      modifier = modifier,
    ) {
      // The button calls the same onRetry that the offline branch receives.
      CyrorioButton(
        stringResource(Res.string.retry),
        onRetry,
        style = ButtonStyle.Secondary,
      )
    }
  }
}

/**
 * «2 мая», без года.
 */
@Composable
fun shortDate(instant: Instant): String {
  // Uses the device time zone, so 21:30 UTC on 1 May shows as "2 мая" at UTC+3.
  val date = instant.toLocalDateTime(TimeZone.currentSystemDefault()).date
  val months = stringArrayResource(Res.array.months_short)
  // Month ordinal is zero-based (May is 4) and indexes the array directly. A missing entry gives
  // an empty name, e.g. "2 ".
  return "${date.day} ${months.getOrElse(date.month.ordinal) { "" }}"
}
