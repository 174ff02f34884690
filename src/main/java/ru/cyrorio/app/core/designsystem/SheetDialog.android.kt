/*
 * Builds dialog settings for two window styles: a sheet that ignores back presses and outside
 * taps, and a full-screen dialog.
 */
package ru.cyrorio.app.core.designsystem

import androidx.compose.ui.window.DialogProperties

fun sheetDialogProperties(): DialogProperties =
    DialogProperties(
        usePlatformDefaultWidth = false,
        // Закрытие по back и по тапу снаружи отключено.
        dismissOnBackPress = false,
        dismissOnClickOutside = false,
    )

/**
 * With decorFitsSystemWindows off, content draws behind the system bars and must handle insets
 * itself.
 */
fun fullScreenDialogProperties(): DialogProperties =
    DialogProperties(
        usePlatformDefaultWidth = false,
        decorFitsSystemWindows = false,
    )
