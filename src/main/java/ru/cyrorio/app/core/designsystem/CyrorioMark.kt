package ru.cyrorio.app.core.designsystem

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Логическая ширина мотива, размеченная как сетка 4×4. */
private const val VIEWBOX = 120f
private const val GRID = 4
private const val STEP = 30f     // 4 сегмента × 30 = 120
private const val CORE = 5f      // радиус ядра «я»
private const val PLACE = 14f    // радиус «круга-узла» на месте действия
private const val DOT = 6.5f     // радиус точек приглашения
private const val PLACE_ROW = 1  // строка узла «место»
private const val PLACE_COL = 2  // колонка узла «место»

/**
 * Мотив места «где»: фоновые точки-приглашения в сетке 4×4 и круг-узел с ядром
 * на месте действия. Видимость каждой точки задаёт [dotScale], узла — [placeScale].
 */
@Composable
fun CyrorioMark(
    size: Dp = 64.dp,
    modifier: Modifier = Modifier,
    description: String? = null,
    /** Цвет точек; по умолчанию — цвет приглашения. */
    dotColor: Color = CyrorioTheme.colors.accent,
    /** Множитель прорисовки точки (row, col): радиус и прозрачность; 0f = скрыта. */
    dotScale: (row: Int, col: Int) -> Float = { _, _ -> 1f },
    /** Рост «круга-узла»+ядра на месте действия. 0f = его нет. */
    placeScale: Float = 1f,
) {
    val accent = CyrorioTheme.colors.accent
    val go = CyrorioTheme.colors.go
    Canvas(
        modifier = modifier
            .size(size)
            .then(
                if (description != null) {
                    // Without a description the canvas gets no semantics.
                    Modifier.semantics { contentDescription = description }
                } else {
                    Modifier
                },
            ),
    ) {
        // Fit the 120-unit grid into the shorter side, so a non-square canvas is not stretched.
        // For 64.dp the scale is 64/120 ≈ 0.53.
        val scale = this.size.minDimension / VIEWBOX
        for (row in 0 until GRID) {
            for (col in 0 until GRID) {
                // Each cell is 30 units wide, so its centre sits at 15 + 30·index, giving 15, 45,
                // 75 and 105.
                val center = Offset(
                    x = (15f + col * STEP) * scale,
                    y = (15f + row * STEP) * scale,
                )
                // The place cell never gets a dot, and dotScale is not called for (1, 2).
                if (row == PLACE_ROW && col == PLACE_COL) {
                    // Круг-узел «место» + ядро «я».
                    if (placeScale > 0f) {
                        drawCircle(go, radius = PLACE * scale * placeScale, center = center)
                        // Drawn after the node so the core stays on top.
                        drawCircle(accent, radius = CORE * scale * placeScale, center = center)
                    }
                } else {
                    val s = dotScale(row, col)
                    if (s > 0f) {
                        drawCircle(
                            dotColor,
                            radius = DOT * scale * s,
                            center = center,
                            alpha = s.coerceAtMost(1f),
                        )
                    }
                }
            }
        }
    }
}
