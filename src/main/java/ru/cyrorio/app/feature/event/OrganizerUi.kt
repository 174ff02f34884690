package ru.cyrorio.app.feature.event

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Организаторские UI-флаги: инвайт-шит, заявки, экран участников, диалоги. */
class OrganizerUi {
  /** Счётчик открытий шита приглашения; каждое открытие даёт новое положительное значение. */
  var invite by mutableIntStateOf(0)

  /** Счётчик открытий экрана заявок; каждое открытие даёт новое положительное значение. */
  var requests by mutableIntStateOf(0)

  /** Открыт ли экран участников. */
  var people by mutableStateOf(false)
  var cancel by mutableStateOf(false)
  var delete by mutableStateOf(false)

  /**
   * Each call stores a different value, so observers of invite react even when the sheet was
   * already opened.
   */
  fun openInvite() { invite = next(invite) }

  fun openRequests() { requests = next(requests) }

  /**
   * Negative values flip sign before incrementing, so -3 and 3 both give 4.
   */
  private fun next(value: Int): Int = if (value < 0) -value + 1 else value + 1
}
