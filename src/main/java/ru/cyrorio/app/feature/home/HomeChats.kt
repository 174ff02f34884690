/*
 * Chats layer for Home: badge count, an optional tab with its opened callback, and a content slot.
 */
package ru.cyrorio.app.feature.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

class HomeChats(
  val badge: Int,
  val openTab: HomeTab?,
  val onTabOpened: () -> Unit,
  val content: @Composable (Modifier, Dp, () -> Unit) -> Unit,
)
