package ru.cyrorio.app.core.designsystem

import androidx.compose.ui.graphics.Color

/**
 * Fixed palette of the poster covers.
 */
object CoverPalette {
    /**
     * Electric and navy serve as duotone shadows; lime and coral as highlights.
     */
    val electric: Color = Color(0xFF3B5BFF)
    val coral: Color = Color(0xFFFF5B3A)
    val lime: Color = Color(0xFFC8F53A)
    val navy: Color = Color(0xFF0B0D1F)

    val peach: Color = Color(0xFFFFB4A3)

    /** Light end of the [Duotone.Sea] duotone. */
    val sky: Color = Color(0xFF8FF0FF)
}
