/*
 * Bundles a stroke color and width into a ready-made Stroke for draw calls, built once when the
 * object is constructed.
 */
package ru.cyrorio.app.core.designsystem

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke

/** stroke outline; [color] is given as a packed ARGB long. */
class Outline(
    color: Long,
    val width: Float,
    roundCap: Boolean = false,
    roundJoin: Boolean = false,
) {
    val color: Color = Color(color)

    /**
     * Both flags default to false, giving butt caps and miter joins, which match Stroke's own
     * defaults.
     */
    val style: Stroke = Stroke(
        width = width,
        cap = if (roundCap) StrokeCap.Round else StrokeCap.Butt,
        join = if (roundJoin) StrokeJoin.Round else StrokeJoin.Miter,
    )
}
