package ru.cyrorio.app.feature.album

import androidx.compose.animation.core.Animatable
import kotlin.math.abs

/** Drag offset for swipe-to-dismiss, and the dim derived from it. */
class DismissDrag {
    /**
     * Starts at rest; either sign works with dim. Height 1000, offset -250 gives dim 0.5.
     */
    val offset = Animatable(0f)

    /** Goes from 1 at rest down to 0 once the drag reaches half of [height]. */
    fun dim(height: Float): Float = 1f - (abs(offset.value) / (height * 0.5f)).coerceIn(0f, 1f)
}
