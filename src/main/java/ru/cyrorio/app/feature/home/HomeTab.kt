package ru.cyrorio.app.feature.home

import org.jetbrains.compose.resources.StringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.tab_chats
import cyrorio.shared.generated.resources.tab_events
import cyrorio.shared.generated.resources.tab_friends
import cyrorio.shared.generated.resources.tab_profile

import ru.cyrorio.app.core.designsystem.CyrorioIcon
import ru.cyrorio.app.core.designsystem.CyrorioIcons

/** Пункты таб-бара: подпись и иконка. */
enum class HomeTab(val title: StringResource, val icon: CyrorioIcon) {
  /** Лента событий. */
  Events(Res.string.tab_events, CyrorioIcons.calendar),

  /** Друзья. */
  Friends(Res.string.tab_friends, CyrorioIcons.friends),

  /** Чаты. */
  Chats(Res.string.tab_chats, CyrorioIcons.chat),

  /** Профиль владельца. */
  Profile(Res.string.tab_profile, CyrorioIcons.profile),
}
