package ru.cyrorio.app.feature.profile

import ru.cyrorio.app.core.designsystem.ThemeMode

/** Текущий выбор и изменение темы. */
class ThemePick(val mode: ThemeMode, val onChange: (ThemeMode) -> Unit)
