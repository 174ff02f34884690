package ru.cyrorio.app.feature.place

/**
 * Кнопка «Готово» пикера.
 */
internal class PickerDone(
  /** Можно ли подтвердить. */
  val enabled: Boolean,

  /** Что сделать по нажатию. */
  val onClick: () -> Unit,
)
