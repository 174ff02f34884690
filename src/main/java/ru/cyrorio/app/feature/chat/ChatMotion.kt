/*
 * Shared cubic-bezier easing curves and millisecond durations for chat animations; Bounce's y1
 * above 1 makes it overshoot before settling.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.animation.core.CubicBezierEasing

object ChatMotion {
    val Standard = CubicBezierEasing(0.4f, 0f, 0.2f, 1f)

    val Out = CubicBezierEasing(0.2f, 0.9f, 0.3f, 1f)

    val Bounce = CubicBezierEasing(0.3f, 1.3f, 0.5f, 1f)

    const val CONTEXT_IN_MS = 200
    const val CONTEXT_OUT_MS = 150
    const val REACTION_MS = 500
    const val MINE_IN_MS = 220
    const val OTHER_IN_MS = 180
}
