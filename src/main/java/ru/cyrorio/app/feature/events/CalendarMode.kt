package ru.cyrorio.app.feature.events

/** Режим отображения календаря. */
internal enum class CalendarMode { Days, Year, YearList }
