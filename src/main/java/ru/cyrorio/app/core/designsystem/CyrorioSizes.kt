package ru.cyrorio.app.core.designsystem

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Размерные шкалы иконки/чипа/таргета/контрола/строки. Читается через
 * `CyrorioTheme.sizes.tap` и т.п.
 */
data class CyrorioSizes(
    val iconSm: Dp = 16.dp,
    val iconMd: Dp = 20.dp,
    val iconLg: Dp = 24.dp,
    val chip: Dp = 36.dp,
    val tap: Dp = 44.dp,
    val control: Dp = 52.dp,
    val row: Dp = 56.dp,
    val authMark: Dp = 32.dp,   // знак бренда в шапке экранов входа
)
