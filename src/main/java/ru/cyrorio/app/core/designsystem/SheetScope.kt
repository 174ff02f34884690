package ru.cyrorio.app.core.designsystem

/** Область действий шторки. */
interface SheetScope {
    /**
     * Закрывает шторку, затем выполняет [then].
     */
    fun close(then: () -> Unit)

    /**
     * Блокирует или разблокирует закрытие шторки.
     */
    fun lock(locked: Boolean)
}
