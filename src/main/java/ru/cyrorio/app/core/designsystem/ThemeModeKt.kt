@file:JvmName("ThemeModeKt")

package ru.cyrorio.app.core.designsystem

/** Тёмная ли тема в итоге — [systemDark] решает только для [ThemeMode.System]. */
fun ThemeMode.isDark(systemDark: Boolean): Boolean = when (this) {
    // Only System consults the OS flag; Light and Dark ignore it.
    ThemeMode.System -> systemDark
    ThemeMode.Light -> false
    ThemeMode.Dark -> true
}
