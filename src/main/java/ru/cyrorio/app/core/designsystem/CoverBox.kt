package ru.cyrorio.app.core.designsystem

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Cover box dimensions with the badge zone and optional reserved insets.
 */
internal class CoverBox(
    val w: Dp,
    val h: Dp,
    val square: Boolean,
    val badgeZone: Dp,
    /** Reserved bottom band. */
    val reserve: Dp = 0.dp,
    /** Top padding of the caption block. */
    val top: Dp = 0.dp,
)
