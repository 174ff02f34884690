package ru.cyrorio.app.feature.home

/** Состояние таб-бара: текущая вкладка, выбор вкладки, бейджи и слой людей. */
class TabBar(
  val current: HomeTab,
  val select: (HomeTab) -> Unit,
  val badges: Map<HomeTab, Int>,
  val people: HomePeople,
)
