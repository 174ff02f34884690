package ru.cyrorio.app.core.designsystem

import androidx.compose.ui.unit.Dp

/**
 * Привязка к краям: отступы в dp, незаданные — null.
 */
class Anchor(
    val start: Dp? = null,
    val end: Dp? = null,
    val y: Dp? = null,
    val bottom: Dp? = null,
)
