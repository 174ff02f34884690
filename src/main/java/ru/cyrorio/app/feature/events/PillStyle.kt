package ru.cyrorio.app.feature.events

import androidx.compose.ui.graphics.Color

/**
 * The resolved look of one pill.
 *
 * [dot] — draw a leading dot.
 */
data class PillStyle(val background: Color, val ink: Color, val dot: Boolean = false)
