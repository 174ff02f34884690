package ru.cyrorio.app.core.designsystem

import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin

/**
 * One stroke of a glyph, as an SVG `d` string plus its stroke style.
 * [strokeWidth] null leaves the width to the renderer; [evenOdd] selects the
 * even-odd fill rule.
 */
internal class IconPath(
    val data: String,
    val strokeWidth: Float? = null,
    val cap: StrokeCap = StrokeCap.Butt,
    val join: StrokeJoin = StrokeJoin.Miter,
    val evenOdd: Boolean = false,
)
