package ru.cyrorio.app.feature.events

/** Режим отображения календаря. */
enum class CalendarMode { Days, Year, YearList }
