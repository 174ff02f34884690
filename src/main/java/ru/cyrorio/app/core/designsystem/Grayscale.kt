package ru.cyrorio.app.core.designsystem

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas

/** Default alpha for faded content. */
private const val FADED_ALPHA = 0.75f

/**
 * Renders the content with its saturation set to [saturation] (grayscale by default) and faded
 * to [alpha].
 */
fun Modifier.faded(
    enabled: Boolean = true,
    alpha: Float = FADED_ALPHA,
    saturation: Float = 0f,
): Modifier = if (!enabled) this else drawWithCache {
    // Built once in the cache block and reused on later draws until the cache is rebuilt.
    val paint = Paint().apply {
        colorFilter = ColorFilter.colorMatrix(ColorMatrix().apply { setToSaturation(saturation) })
        this.alpha = alpha
    }
    onDrawWithContent {
        // One layer applies the filter and alpha to the composited content as a whole. Without it,
        // overlapping children would fade separately.
        drawIntoCanvas { canvas ->
            canvas.saveLayer(Rect(0f, 0f, size.width, size.height), paint)
            drawContent()
            // Pairs with saveLayer; it composites the layer back through paint.
            canvas.restore()
        }
    }
}
