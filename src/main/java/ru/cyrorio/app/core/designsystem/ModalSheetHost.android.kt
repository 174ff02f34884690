package ru.cyrorio.app.core.designsystem

import androidx.compose.runtime.Composable

/**
 * Рисуем содержимое сразу на месте, через [InlineSheet], без полноэкранного скрима М3.
 */
@Composable
fun ModalSheetHost(
    onDismissAttempt: () -> Unit,
    onDismiss: () -> Unit,
    fullScreen: Boolean = false,
    content: @Composable SheetScope.() -> Unit,
) {
    // InlineSheet is the SheetScope receiver, so content composes in the caller's layout.
    InlineSheet.content()
}
