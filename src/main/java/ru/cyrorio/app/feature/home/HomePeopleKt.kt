/*
 * Picks the header actions for the people tabs from a HomePeople bundle: Friends gets a
 * find-people control, Profile gets an optional share button plus settings, and any other tab
 * shows nothing. The JvmName annotation fixes the JVM facade class name.
 */
@file:JvmName("HomePeopleKt")

package ru.cyrorio.app.feature.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.friends_find
import cyrorio.shared.generated.resources.person_share

import ru.cyrorio.app.core.designsystem.HeaderButton
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.IconButton
import ru.cyrorio.app.core.designsystem.shareIcon
import ru.cyrorio.app.feature.friends.FindPeopleButton
import ru.cyrorio.app.feature.profile.SettingsIcon

/**
 * Действия шапки для вкладок "Друзья" и "Профиль"; у остальных вкладок их нет.
 */
@Composable
fun PeopleHeaderAction(
  tab: HomeTab,
  people: HomePeople,
  android: Boolean = false,
) {
  when (tab) {
    // The android flag swaps the styled find-people button for a plain search IconButton, and both
    // call onFindPeople.
    HomeTab.Friends -> if (android) {
      IconButton(
        icon = CyrorioIcons.search,
        label = stringResource(Res.string.friends_find),
        onClick = people.onFindPeople,
      )
    } else {
      FindPeopleButton(onClick = people.onFindPeople)
    }
    // Share and settings sit top-aligned in one row, spaced by theme spacing s3.
    HomeTab.Profile -> Row(
      horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
      verticalAlignment = Alignment.Top,
    ) {
      // With a null onShareProfile there is no share button, so settings stands alone.
      people.onShareProfile?.let { action ->
        HeaderButton(shareIcon, stringResource(Res.string.person_share), action, onTab = true)
      }
      SettingsIcon(people.onSettings)
    }
    else -> Unit
  }
}
