package ru.cyrorio.app.feature.chat

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import ru.cyrorio.app.feature.place.PlacePickerViewModel

/** What the message menu overlay works with: composer access plus copy, open and close callbacks. */
class OverlayControls(
    val composer: ComposerController,
    val onCopied: () -> Unit,
    val onOpen: (MenuTarget) -> Unit,
    val onClose: () -> Unit,
    val places: (() -> PlacePickerViewModel)? = null,
    val bubbleMax: Dp = 300.dp,
)
