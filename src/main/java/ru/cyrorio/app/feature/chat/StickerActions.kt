package ru.cyrorio.app.feature.chat

/** Колбэки лотка стикеров. */
class StickerActions(
    val onToggle: () -> Unit = {},
    /** Тап по стикеру, получает его id. */
    val onSticker: (String) -> Unit = {},
    /** Фокус на поле ввода. */
    val onFieldFocus: () -> Unit = {},
)
