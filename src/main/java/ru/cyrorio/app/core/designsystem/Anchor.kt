package ru.cyrorio.app.core.designsystem

import androidx.compose.ui.unit.Dp

/**
 * Привязка к краям: отступы в dp, незаданные — null.
 */
class Anchor(
    val left: Dp? = null,
    val right: Dp? = null,
    val top: Dp? = null,
    val bottom: Dp? = null,
)
