package ru.cyrorio.app.core.designsystem

import androidx.compose.ui.graphics.Color

/** Тона одного типа уведомления. */
data class NoticeTone(
    val bg: Color,
    val dot: Color,
    val glyph: Color,
    val ink: Color,
    val button: Color,
)
