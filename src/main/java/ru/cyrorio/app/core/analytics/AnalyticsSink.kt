package ru.cyrorio.app.core.analytics

/** Куда уходят события. */
interface AnalyticsSink {
    /**
     * Called only while Track.enabled is true; params never hold null values.
     */
    fun report(name: String, params: Map<String, String>)

    /** Вызывается при смене включённости, не на каждом событии. По умолчанию ничего не делает. */
    fun setEnabled(enabled: Boolean) {}
}
