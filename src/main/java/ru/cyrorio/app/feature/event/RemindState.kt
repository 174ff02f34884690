package ru.cyrorio.app.feature.event

/** Состояние инструмента «Напомнить». */
enum class RemindState {
    /** Можно трогать. */
    Ready,
    /** Напоминание уже поставлено на это событие. */
    Done,
}
