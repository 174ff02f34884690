package ru.cyrorio.app.feature.events

/** The mark a day can carry: going, or some other event. */
enum class DayMark { Going, Other }
