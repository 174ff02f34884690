/*
 * Draws a fixed, stylized map thumbnail on a Canvas: a base fill, a water band, a park block, a
 * road line and a two-circle marker in the theme accent color. Every position and size is a
 * fraction of the canvas size, so the picture scales with the modifier.
 */
package ru.cyrorio.app.feature.place

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ru.cyrorio.app.core.designsystem.CyrorioTheme

private const val THUMB_LAND = 0xFFE9EDF5L
private const val THUMB_PARK = 0xFFE3F3C2L
private const val THUMB_WATER = 0xFFC8D4FFL

/**
 * Стилизованная миниатюра карты, нарисованная на канве, с меткой акцентного цвета.
 */
@Composable
fun MapThumb(modifier: Modifier = Modifier.size(72.dp, 52.dp)) {
  val accent = CyrorioTheme.colors.accent
  Canvas(modifier.clip(CyrorioTheme.shapes.md)) {
    drawRect(Color(THUMB_LAND))
    // The water band starts at 62% of the height and is 16% tall. On a 52 px canvas it runs from
    // about 32.2 to 40.6 px.
    drawRect(
      Color(THUMB_WATER),
      topLeft = Offset(0f, size.height * 0.62f),
      size = Size(size.width, size.height * 0.16f),
    )
    drawRect(
      Color(THUMB_PARK),
      topLeft = Offset(size.width * 0.62f, 0f),
      size = Size(size.width * 0.38f, size.height * 0.50f),
    )
    drawLine(
      Color.White, Offset(size.width * 0.55f, 0f),
      Offset(size.width * 0.40f, size.height), strokeWidth = 6f,
    )
    // The marker is drawn last, so it sits above the road. The white dot follows the accent circle
    // so it lands on top.
    val c = Offset(size.width * 0.45f, size.height * 0.42f)
    drawCircle(accent, radius = size.height * 0.14f, center = c)
    drawCircle(Color.White, radius = size.height * 0.05f, center = c)
  }
}
