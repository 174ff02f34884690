package ru.cyrorio.app.feature.events

import androidx.compose.ui.graphics.Color

/** Надпись статуса на обложке: текст, фон и цвет текста. */
data class CoverStatus(val text: String, val background: Color, val ink: Color)
