package ru.cyrorio.app.feature.chat

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

/**
 * Соединяет скролл сетки стикеров и движение шторки в один жест: тянешь
 * вниз посреди сетки — скроллится сетка до краёв, дальше едет шторка; вверх — наоборот.
 */
internal class SheetScroll(private val motion: SheetMotion) : NestedScrollConnection {

    /** Вверх, пока лист не доехал до `full`, движение забирает шторка —
     * только от пальца, не от fling. */
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset =
        if (available.y < 0 && motion.above && source == NestedScrollSource.UserInput) {
            // Up is negative y. Once top hits full, moveBy returns less than asked and the grid
            // scrolls the rest. For example, 20 left to full from a delta of −50 means the grid
            // gets −30.
            Offset(0f, motion.moveBy(available.y))
        } else {
            Offset.Zero
        }

    /** Вниз: то, что не съела сетка, тянет шторку (только от пальца). */
    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset =
        if (available.y > 0 && source == NestedScrollSource.UserInput) {
            // Runs only after the grid has taken what it could, so the sheet moves only when the
            // grid is at its top edge.
            Offset(0f, motion.moveBy(available.y))
        } else {
            Offset.Zero
        }

    /** Лист ниже `full` — fling целиком уходит шторке, и она доезжает до остановки;
     * иначе fling достаётся сетке. */
    override suspend fun onPreFling(available: Velocity): Velocity =
        if (!motion.above) Velocity.Zero else available.also { motion.settle(it.y) }

    /**
     * The default consumes nothing, so fling velocity left over by the grid never moves the sheet.
     */
    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity =
        super.onPostFling(consumed, available)
}
