package ru.cyrorio.app.core.designsystem

/**
 * Стиль кнопки.
 */
public enum class ButtonStyle {
    /** Основное действие. */
    Primary,

    /** Вторичное действие. */
    Secondary,

    /** Текстовая кнопка. */
    Plain,

    /** Разрушительное действие. */
    Danger,

    /** Текстовый вариант `Danger`. */
    PlainDanger,
}
