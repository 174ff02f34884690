package ru.cyrorio.app.feature.event

/**
 * Навигационные ручки экрана события. Необязательные ручки по умолчанию ничего не делают,
 * кроме [onEditPart], который вызывает [onEdit].
 */
class EventNavigation(
  val onBack: () -> Unit,
  val onChat: () -> Unit,
  val onEdit: () -> Unit,
  /** Открыть редактирование части по её id. По умолчанию — общий [onEdit]. */
  val onEditPart: (String) -> Unit = { onEdit() },
  /** Перейти на экран другого события по его id. */
  val onOpenEvent: (String) -> Unit = {},
  /** Повторить событие. */
  val onRepeatEvent: () -> Unit = {},
  /** Разделить событие. */
  val onSplit: () -> Unit = {},
)
