package ru.cyrorio.app.core.designsystem

import androidx.compose.ui.graphics.Color

/** Палитра уведомлений, тоста и снэка. */
data class NoticeColors(
    val info: NoticeTone,
    val success: NoticeTone,
    val warning: NoticeTone,
    val error: NoticeTone,
    val neutral: NoticeTone,
    val toast: Color,         // плашка тоста
    val toastHair: Color,     // обводка тоста
    val snack: Color,         // плашка снэка
    val snackInk: Color,      // текст снэка
    val snackAction: Color,   // действие снэка
)
