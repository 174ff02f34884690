package ru.cyrorio.app.feature.event

/** Сводка «в пути»: на месте, в пути и ещё нет. */
data class WayCounts(
    val there: Int,
    val onWay: Int,
    val notYet: Int,
) {
    /** Никто не на месте и не в пути. */
    val nobody get() = there == 0 && onWay == 0

    /** Все идущие уже на месте. */
    val allThere get() = onWay == 0 && notYet == 0 && there > 0
}
