package ru.cyrorio.app.core.designsystem

/**
 * Режим темы: [System] следует тёмной теме ОС, [Light] и [Dark] задают тему явно.
 */
enum class ThemeMode { System, Light, Dark }
