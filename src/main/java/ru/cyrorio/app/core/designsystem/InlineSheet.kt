package ru.cyrorio.app.core.designsystem

/**
 * Shared inline [SheetScope]: closing runs the continuation right away and
 * lock requests are ignored.
 */
internal object InlineSheet : SheetScope {
    /**
     * The continuation runs synchronously, before close returns.
     */
    override fun close(then: () -> Unit) = then()
    override fun lock(locked: Boolean) = Unit
}
