package ru.cyrorio.app.feature.profile

/**
 * Настройка аналитики: [on] — текущее состояние, [onChange] — обработчик
 * переключения.
 */
class AnalyticsSetting(val on: Boolean, val onChange: (Boolean) -> Unit)
