package ru.cyrorio.app.core.designsystem

/**
 * Действие шторки: подпись, необязательная иконка, признак `destructive` и обработчик нажатия.
 */
data class SheetAction(
    val label: String,
    val icon: CyrorioIcon? = null,
    val destructive: Boolean = false,
    val onClick: () -> Unit,
)
