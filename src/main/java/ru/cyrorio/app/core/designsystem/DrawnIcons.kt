package ru.cyrorio.app.core.designsystem

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

/** A 24dp outline icon from SVG [path] data, stroked at [strokeWidth]. */
private fun svgIcon(name: String, path: String, strokeWidth: Float = 2f): ImageVector =
    ImageVector.Builder(
        name = name,
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
    ).addPath(
        pathData = addPathNodes(path),
        stroke = SolidColor(Color.Black),
        strokeLineWidth = strokeWidth,
        strokeLineCap = StrokeCap.Round,
        strokeLineJoin = StrokeJoin.Round,
    ).build()

/** A 24dp speaker icon: filled body plus stroked [lines]. */
private fun speaker(name: String, lines: String): ImageVector =
    ImageVector.Builder(
        name = name,
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
    )
        .addPath(
            pathData = addPathNodes("M3.5 9.2h3.6l4.8-4.3a.6.6 0 0 1 1 .45v13.3a.6.6 0 0 1-1 .45L7.1 14.8H3.5a1 1 0 0 1-1-1v-3.6a1 1 0 0 1 1-1z"),
            fill = SolidColor(Color.Black),
        ).addPath(
            pathData = addPathNodes(lines),
            stroke = SolidColor(Color.Black),
            strokeLineWidth = 2.2f,
            strokeLineCap = StrokeCap.Round,
            strokeLineJoin = StrokeJoin.Round,
        ).build()

/** A 24dp filled silhouette with a rounded outline. */
private fun filledIcon(name: String, path: String): ImageVector =
    ImageVector.Builder(
        name = name,
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
    ).addPath(
        pathData = addPathNodes(path),
        fill = SolidColor(Color.Black),
        stroke = SolidColor(Color.Black),
        strokeLineWidth = 2f,
        strokeLineJoin = StrokeJoin.Round,
    ).build()

/** A 24dp outline icon built from a [block] path, stroked in black. */
private inline fun lineIcon(
    name: String,
    crossinline block: PathBuilder.() -> Unit,
): ImageVector =
    ImageVector.Builder(
        name = name,
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
    ).apply {
        // Each call builds a fresh PathBuilder, so icons never share node lists. Because block is
        // crossinline, it cannot return non-locally.
        addPath(
            pathData = PathBuilder().apply(block).nodes,
            stroke = SolidColor(Color.Black),
            strokeLineWidth = 2f,
            strokeLineCap = StrokeCap.Round,
            strokeLineJoin = StrokeJoin.Round,
        )
    }.build()

/**
 * Path data uses the 24×24 viewport units shared by every builder here, so at the 24dp default
 * size one unit is 1dp.
 */
private const val HEART = "M12 20s-7.5-4.6-7.5-10A4.5 4.5 0 0 1 12 7.3 4.5 4.5 0 0 1 19.5 10c0 5.4-7.5 10-7.5 10z"
private const val STAR = "M12 3.2l2.7 5.6 6.1.8-4.5 4.2 1.1 6.1L12 17l-5.4 2.9 1.1-6.1-4.5-4.2 6.1-.8z"
/**
 * This is heavier than the 2-unit default stroke. At 24dp, 2.8 units draw as 2.8dp and scale with
 * the icon's rendered size.
 */
private const val GLYPH_STROKE = 2.8f
/**
 * This is thicker again than GLYPH_STROKE: 3.4 units against 2.8.
 */
private const val DOT_STROKE = 3.4f
