package ru.cyrorio.app.core.designsystem

/**
 * Строка «О себе»: текущее значение, обработчик изменения и предел длины.
 */
class AboutRow(
    val value: String,
    val onChange: (String) -> Unit,
    val max: Int,
)
