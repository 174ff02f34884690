package ru.cyrorio.app.feature.events

/**
 * Снимок архива за год: плитки по месяцам + сводка.
 */
data class YearOverview(
    val year: Int,
    val tiles: List<MonthTile>,
    val summary: YearSummary,
    /** Все события за год. */
    val events: List<EventItem> = emptyList(),
) {
    /**
     * Decided by summary.total alone; tiles and events are not consulted.
     */
    val empty: Boolean get() = summary.total == 0
}
