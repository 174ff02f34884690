package ru.cyrorio.app.core.analytics

/** Хранимый выбор отказа от аналитики. */
interface AnalyticsChoice {
    /**
     * True means the user turned analytics off, the inverse of the switch.
     */
    fun optedOut(): Boolean
    fun save(optedOut: Boolean)
}
