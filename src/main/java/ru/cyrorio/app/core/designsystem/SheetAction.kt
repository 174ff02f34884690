package ru.cyrorio.app.core.designsystem

/**
 * Действие шторки: текст, необязательная иконка, признак `destructive` и обработчик нажатия.
 */
data class SheetAction(
    val text: String,
    val icon: CyrorioIcon? = null,
    val destructive: Boolean = false,
    val onClick: () -> Unit,
)
