/*
 * Holds the opt-out flag in a field, so nothing survives a new instance.
 */
package ru.cyrorio.app.core.analytics

/** Выбор, хранимый только в памяти. */
class MemoryAnalyticsChoice(private var value: Boolean = false) : AnalyticsChoice {
    override fun optedOut(): Boolean = value
    override fun save(optedOut: Boolean) {
        value = optedOut
    }
}
