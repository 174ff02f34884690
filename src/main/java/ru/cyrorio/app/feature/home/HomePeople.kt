package ru.cyrorio.app.feature.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/** Слои друзей и профиля владельца, которые Home получает готовыми. */
class HomePeople(
  val requests: Int,
  /** Кнопка поиска людей появляется только во вкладке "Друзья". */
  val onFindPeople: () -> Unit,
  /** Кнопка настроек сидит в шапке профиля. */
  val onSettings: () -> Unit,
  /** Если null, кнопка "Поделиться профилем" не показывается. */
  val onShareProfile: (() -> Unit)?,
  val friends: @Composable (Modifier, Dp) -> Unit,
  val profile: @Composable (Modifier, Dp) -> Unit,
)
