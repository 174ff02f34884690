package ru.cyrorio.app.feature.chat

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.spring
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Состояние анимации шторки между тремя фиксированными позициями (см. `sheetStop`).
 *
 * Хранит только отступ `top`: от `full` (лист поднят полностью) до `closed`
 * (за нижним краем).
 */
internal class SheetMotion(
    private val scope: CoroutineScope,
    private val full: Float,
    private val half: Float,
    private val closed: Float,
    private val onClosed: () -> Unit,
) {
    /**
     * Starts at closed so the sheet begins hidden and open() animates up from below the edge.
     */
    var top by mutableFloatStateOf(closed)
        private set

    private var job: Job? = null

    /** Анимирует лист к `target`, отменяя идущую анимацию. */
    private fun go(target: Float) {
        // Cancelling also skips the old job's onClosed, so an interrupted close never reports
        // closed.
        job?.cancel()
        job = scope.launch {
            // Damping 1 means no overshoot past full or closed. Starting from the current top
            // keeps an interrupted motion continuous.
            animate(top, target, animationSpec = spring(dampingRatio = 1f, stiffness = 400f)) { v, _ -> top = v }
            // Доехал до закрытой позиции — сообщить наружу.
            if (target == closed) onClosed()
        }
    }

    /** Отпущен свайп: ближайшая остановка, куда несёт скорость жеста. */
    fun settle(velocity: Float) = go(sheetStop(top, velocity, full, half, closed))

    fun open() = go(half)

    fun close() = go(closed)

    /** Сдвинуть лист вручную, отменив идущую анимацию. Возвращает реально применённый
     * сдвиг; позиция ограничена пределами `full`..`closed`. */
    fun moveBy(delta: Float): Float {
        job?.cancel()
        // With full 0, closed 1000, top 990 and delta 30, next is 1000 and only 10 is applied.
        val next = (top + delta).coerceIn(full, closed)
        // Callers pass on the unapplied rest of the delta, so this must be the real change.
        val applied = next - top
        top = next
        return applied
    }

    /** Лист ниже позиции `full` (с небольшим допуском). */
    val above: Boolean get() = top > full + TOLERANCE

    /** На сколько лист опущен ниже позиции `half`. */
    val bottomShift: Float get() = (top - half).coerceAtLeast(0f)

    /** Непрозрачность скрима: 0 за нижним краем → 1 на `half` и выше. */
    val scrim: Float get() = ((closed - top) / (closed - half)).coerceIn(0f, 1f)
}

/**
 * Lets top within 0.5 of full count as having reached full.
 */
private const val TOLERANCE = 0.5f
