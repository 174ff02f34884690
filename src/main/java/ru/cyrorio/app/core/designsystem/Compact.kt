/*
 * Composable checks that compare the current window's size, converted from pixels to dp, against
 * fixed narrow-width and compact-height thresholds.
 */
package ru.cyrorio.app.core.designsystem

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.dp

private val NARROW_WIDTH = 380.dp
private val COMPACT_HEIGHT = 760.dp

@Composable
fun isCompactHeight(): Boolean {
    val height = LocalWindowInfo.current.containerSize.height
    // The comparison is strict, so a window exactly 760dp tall is not compact.
    return with(LocalDensity.current) { height.toDp() } < COMPACT_HEIGHT
}

@Composable
fun isNarrowWidth(): Boolean {
    val width = LocalWindowInfo.current.containerSize.width
    return with(LocalDensity.current) { width.toDp() } < NARROW_WIDTH
}
