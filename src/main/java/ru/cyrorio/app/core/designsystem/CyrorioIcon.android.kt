/*
 * Paints a CyrorioIcon on Android from its drawn vector, ignoring the ios name.
 */
package ru.cyrorio.app.core.designsystem

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter

@Composable
fun painterOf(icon: CyrorioIcon): Painter = rememberVectorPainter(icon.drawn)
