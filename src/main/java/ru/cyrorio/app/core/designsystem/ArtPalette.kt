package ru.cyrorio.app.core.designsystem

import androidx.compose.ui.graphics.Color

/**
 * Цвета рисунка.
 *
 * - [plate] — цвет плашки.
 * - [glass] + [glassAlpha] — цвет стекла и его прозрачность.
 * - [ink]/[bottomDot]/[topDot] — цвет линий, нижней и верхней точек.
 */
class ArtPalette(
    val plate: Color,
    val glass: Color,
    val glassAlpha: Float,
    val ink: Color,
    val bottomDot: Color,
    val topDot: Color,
)
