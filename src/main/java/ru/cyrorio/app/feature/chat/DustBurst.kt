package ru.cyrorio.app.feature.chat

import androidx.compose.ui.graphics.Color
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random

/**
 * Разлёт пыли: у каждой частицы детерминированные параметры (угол, скорость, задержка),
 * смещение и прозрачность — чистые функции от t.
 */
internal class DustBurst(
    val x: FloatArray,
    val y: FloatArray,
    val colors: Array<Color>,
    val side: Float,
) {
    /**
     * Seeded by the particle count, so bursts of equal size replay identical angles, speeds and
     * delays.
     */
    private val random = Random(x.size)
    private val angle = FloatArray(x.size) { (random.nextFloat() * 2f * PI).toFloat() }
    private val speed = FloatArray(x.size) { 0.25f + random.nextFloat() * 0.75f }
    private val delay = FloatArray(x.size) { random.nextFloat() * 0.45f }

    /** Прозрачность частицы к моменту t: гаснет по мере полёта. */
    fun alphaAt(index: Int, t: Float): Float {
        // Local time starts after the particle's delay and reaches 1 at t=1. A delay of at most
        // 0.45 keeps the divisor at least 0.55. E.g. delay 0.2, t 0.6 gives 0.5.
        val lt = ((t - delay[index]) / (1f - delay[index])).coerceIn(0f, 1f)
        return 1f - lt * lt
    }

    fun driftX(index: Int, t: Float, reach: Float): Float {
        val lt = ((t - delay[index]) / (1f - delay[index])).coerceIn(0f, 1f)
        return cos(angle[index]) * speed[index] * reach * lt
    }

    fun driftY(index: Int, t: Float, reach: Float): Float {
        val lt = ((t - delay[index]) / (1f - delay[index])).coerceIn(0f, 1f)
        // The 0.6·lt term bends the path more as time passes.
        return (sin(angle[index]) * speed[index] - 0.6f * lt) * reach * lt
    }
}
