package ru.cyrorio.app.core.util

/**
 * Заглушка [BackgroundTime]: ничего не просит у системы, [begin] всегда отдаёт `null`,
 * а [end] ничего не делает.
 */
internal object NoBackgroundTime : BackgroundTime {
    /**
     * Null token means nothing was taken, matching end's contract.
     */
    override fun begin(): Any? = null

    override fun end(token: Any?) {}
}
