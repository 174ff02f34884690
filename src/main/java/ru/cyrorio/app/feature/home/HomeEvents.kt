package ru.cyrorio.app.feature.home

import ru.cyrorio.app.feature.events.EventsAction
import ru.cyrorio.app.feature.events.EventsState

/** Состояние и обработчики вкладки событий, которые Home получает готовыми. */
class HomeEvents(
  val state: EventsState,
  val onAction: (EventsAction) -> Unit,
  val onOpen: (String) -> Unit,
  val onSearch: () -> Unit,
  val onCalendar: () -> Unit,
)
