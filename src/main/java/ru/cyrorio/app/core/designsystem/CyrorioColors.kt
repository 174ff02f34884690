package ru.cyrorio.app.core.designsystem

import androidx.compose.ui.graphics.Color

/** Палитра Cyrorio: фоны, линии, текст, акцент, «го», опасность и уведомления. */
data class CyrorioColors(
    val bg: Color,
    val bgRaised: Color,
    val bgFill: Color,
    val bgInverse: Color,
    val separator: Color,
    val lineStrong: Color,
    val ink: Color,
    val inkMuted: Color,
    val inkInverse: Color,   // текст на bgInverse
    val accent: Color,
    val accentInk: Color,
    val onAccent: Color,
    val go: Color,
    val onGo: Color,
    val goInk: Color,
    val danger: Color,
    val dangerInk: Color,
    val dangerFill: Color,
    val dash: Color,         // пунктирная обводка пустых мест
    val link: Color,
    val notice: NoticeColors,
)
