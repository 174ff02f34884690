package ru.cyrorio.app.core.designsystem

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/**
 * Набор радиусов скругления дизайн-системы. Читаются через `CyrorioTheme.shapes.lg` и т.п.
 */
data class CyrorioShapes(
    val sm: RoundedCornerShape = RoundedCornerShape(10.dp),
    val md: RoundedCornerShape = RoundedCornerShape(12.dp),
    val lg: RoundedCornerShape = RoundedCornerShape(18.dp),
    val xl: RoundedCornerShape = RoundedCornerShape(28.dp),
    val sheet: RoundedCornerShape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
    val pill: RoundedCornerShape = RoundedCornerShape(percent = 50),
    val checkbox: RoundedCornerShape = RoundedCornerShape(8.dp),
)
