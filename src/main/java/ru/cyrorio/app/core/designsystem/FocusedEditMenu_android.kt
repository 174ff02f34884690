package ru.cyrorio.app.core.designsystem

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Android: no-op passthrough; the content receives a plain [Modifier].
 */
@Composable
fun FocusedEditMenu(content: @Composable (Modifier) -> Unit) {
    // The content gets the bare Modifier with nothing added.
    content(Modifier)
}
