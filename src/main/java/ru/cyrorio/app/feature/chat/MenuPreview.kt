package ru.cyrorio.app.feature.chat

import androidx.compose.runtime.Composable

/** The pieces of the open context menu, shown in the overlay. */
class MenuPreview(
    val mine: Boolean,
    val bar: @Composable () -> Unit,
    val bubble: @Composable () -> Unit,
)
