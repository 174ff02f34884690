package ru.cyrorio.app.feature.events

import ru.cyrorio.app.core.designsystem.progress

/**
 * Scale that grows from [seed] to [peak] over [grow], then settles from [peak] back to 1.0 over [settle].
 */
internal class Bounce(
    val start: Float,
    val grow: Float,
    val settle: Float,
    val seed: Float,
    val peak: Float,
) {
    /**
     * The settle phase is timed from start + grow, so it begins exactly where the grow phase ends.
     */
    fun at(time: Float): Float {
        val first = progress(time, start, grow)
        val second = progress(time, start + grow, settle)
        if (second <= 0f) return seed + (peak - seed) * first // before the peak: grow from the start size
        return peak - (peak - 1f) * second // past the peak: settle back to 1.0
    }
}
