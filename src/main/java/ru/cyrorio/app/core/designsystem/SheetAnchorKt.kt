/*
 * Creates a SheetAnchor that survives recomposition, plus a modifier that writes an element's
 * window bounds into it after each placement. Until the element is first positioned, bounds stay
 * null.
 */
@file:JvmName("SheetAnchorKt")

package ru.cyrorio.app.core.designsystem

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned

@Composable
fun rememberSheetAnchor(): SheetAnchor = remember { SheetAnchor() }

/** Записывает границы детали в окне в [anchor] — см. [SheetAnchor]. */
fun Modifier.sheetAnchor(anchor: SheetAnchor): Modifier =
    onGloballyPositioned { anchor.bounds = it.boundsInWindow() }
