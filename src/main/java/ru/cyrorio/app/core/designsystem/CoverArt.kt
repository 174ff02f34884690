package ru.cyrorio.app.core.designsystem

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

/** Generated cover art: a title, a background colour and optional extra drawing. */
class CoverArt(
    val title: CoverTitle,
    val brush: Color,
    val decorate: DrawScope.() -> Unit = {},
)
