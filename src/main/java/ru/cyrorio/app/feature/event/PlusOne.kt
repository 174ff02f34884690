package ru.cyrorio.app.feature.event

/** Состояние кнопки «+1». */
enum class PlusOne {
    /** Гостей привести нельзя. */
    Off,
    /** Можно ещё привести. */
    On,
    /** Кнопка видна, но недоступна. */
    Locked,
}
