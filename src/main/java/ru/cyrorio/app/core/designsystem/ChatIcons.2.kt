package ru.cyrorio.app.core.designsystem

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

/**
 * Viewport and default size are equal, so path coordinates map one to one onto dp at default size.
 */
private const val ICON_SIZE = 24

/**
 * A null strokeWidth makes the path filled; any width makes it stroked only, so a path is never
 * both filled and stroked.
 */
private class IconPath(
    val data: String,
    val strokeWidth: Float? = null,
    val cap: StrokeCap = StrokeCap.Butt,
    val join: StrokeJoin = StrokeJoin.Miter,
    val evenOdd: Boolean = false
)

private fun fill(data: String, evenOdd: Boolean = false) = IconPath(data, evenOdd = evenOdd)

private fun stroke(
    data: String,
    width: Float,
    cap: StrokeCap = StrokeCap.Butt,
    join: StrokeJoin = StrokeJoin.Miter
) = IconPath(data, width, cap, join)

private fun icon(name: String, vararg paths: IconPath): CyrorioIcon {
    val builder = ImageVector.Builder(
        name = name,
        defaultWidth = ICON_SIZE.dp,
        defaultHeight = ICON_SIZE.dp,
        viewportWidth = ICON_SIZE.toFloat(),
        viewportHeight = ICON_SIZE.toFloat()
    )
    /**
     * Paths are added in argument order, so later paths draw over earlier ones.
     */
    paths.forEach { path ->
        builder.addPath(
            pathData = addPathNodes(path.data),
            fill = if (path.strokeWidth == null) SolidColor(Color.Black) else null,
            stroke = if (path.strokeWidth != null) SolidColor(Color.Black) else null,
            strokeLineWidth = path.strokeWidth ?: 0f,
            strokeLineCap = path.cap,
            strokeLineJoin = path.join,
            pathFillType = if (path.evenOdd) PathFillType.EvenOdd else PathFillType.NonZero
        )
    }
    return CyrorioIcon(builder.build())
}
