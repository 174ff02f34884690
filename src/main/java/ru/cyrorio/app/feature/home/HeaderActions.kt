package ru.cyrorio.app.feature.home

/** Действия шапки: поиск и выбор периода в календаре. */
class HeaderActions(
  val onSearch: () -> Unit,
  val onCalendar: () -> Unit,
)
