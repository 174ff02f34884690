package ru.cyrorio.app.core.designsystem

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.StringResource

/**
 * Заглавная строка покрытия: текст, цвет, кегль, положение, необязательная подложка
 * и отступ от края.
 */
internal class CoverTitle(
    val text: StringResource,
    val color: Color,
    val size: TextUnit,
    val position: CoverTitlePosition = CoverTitlePosition.Bottom,
    val background: Color? = null,
    val inset: Dp = 14.dp,
)
