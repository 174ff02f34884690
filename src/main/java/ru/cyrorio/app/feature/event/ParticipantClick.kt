package ru.cyrorio.app.feature.event

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.guest_sheet_ok
import cyrorio.shared.generated.resources.guest_sheet_text
import cyrorio.shared.generated.resources.guest_sheet_title
import ru.cyrorio.app.core.designsystem.Avatar
import ru.cyrorio.app.core.designsystem.PageSheet
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.feature.events.avatar
import ru.cyrorio.app.feature.friends.LocalOpenPerson

/**
 * Контекст «тапнутый участник без аккаунта». Страница события поставляет шторку
 * с пояснением через [GuestAware] (тот же механизм, что
 * [ru.cyrorio.app.feature.friends.LocalOpenPerson]) — источники кликов не знают
 * о самой шторке, только подключают [participantClick].
 */
val LocalOpenGuest: ProvidableCompositionLocal<(Participant) -> Unit> = staticCompositionLocalOf { {} }

/**
 * Собственное состояние шторки участника-гостя, публикация обработчика в
 * [LocalOpenGuest] и сам рендер шторки. Экран, чьи клики на участников идут через
 * [participantClick], оборачивает своё содержимое этим — шторка общая, а не
 * продублирована в каждом источнике.
 */
@Composable
fun GuestAware(content: @Composable () -> Unit) {
  var tapped by remember { mutableStateOf<Participant?>(null) }
  // Outside GuestAware the default handler is an empty lambda, so guest taps do nothing. Here a
  // tap only records the participant, and a later tap replaces it.
  CompositionLocalProvider(LocalOpenGuest provides { tapped = it }) { content() }
  // The sheet exists only while a participant is stored. Dismissing clears it, which removes the
  // sheet.
  tapped?.let { p -> GuestSheet(p) { tapped = null } }
}

/**
 * Единая делегация тапа по [Participant]: участник с `username` → публичный профиль,
 * иначе шторка «аккаунта нет». Для удалённого участника (`Person.deleted`) клика нет.
 */
@Composable
fun participantClick(p: Participant): (() -> Unit)? {
  val byPerson = LocalOpenPerson.current
  val byGuest = LocalOpenGuest.current
  val username = p.username
  return when {
    // Deleted is checked first, so a deleted participant gets no click even if it still has a
    // username.
    p.person.deleted -> null
    username != null -> ({ byPerson(username) })
    else -> ({ byGuest(p) })
  }
}

@Composable
private fun GuestSheet(participant: Participant, onDismiss: () -> Unit) {
  val c = CyrorioTheme.colors
  // The title is left empty because the participant's name is shown in the body title instead.
  PageSheet(title = "", onDismiss = onDismiss) {
    Column(
      modifier = Modifier.fillMaxWidth().padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s3),
      verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      Avatar(participant.person.avatar(), 72.dp, 0)
      Text(
        stringResource(Res.string.guest_sheet_title, participant.person.name),
        color = c.ink, textAlign = TextAlign.Center,
        style = CyrorioTheme.typography.title3,
      )
      Text(
        stringResource(Res.string.guest_sheet_text),
        color = c.inkMuted, textAlign = TextAlign.Center, style = CyrorioTheme.typography.callout,
      )
      CyrorioButton(stringResource(Res.string.guest_sheet_ok), onDismiss, Modifier.fillMaxWidth())
    }
  }
}

/**
 * Обработчик тапа по id участника: открывает публичный профиль, только если в списке
 * есть неудалённый участник с этим id и с `username`. Для гостей, удалённых аккаунтов
 * и отсутствующих id возвращает `null`.
 */
@Composable
fun List<Participant>.profileById(): (String) -> (() -> Unit)? {
  val byPerson = LocalOpenPerson.current
  // This is rebuilt on each recomposition. If ids repeat, toMap keeps the last username.
  val usernameById =
    this
      .filter { !it.person.deleted }
      .mapNotNull { p -> p.username?.let { p.id to it } }
      .toMap()
  // Guests, deleted participants and ids not in the list all map to no handler, so their rows get
  // no click.
  return { id -> usernameById[id]?.let { username -> ({ byPerson(username) }) } }
}
