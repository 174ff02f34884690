package ru.cyrorio.app.feature.events

/** Date buckets for upcoming events. */
enum class UpcomingGroup { Today, Tomorrow, ThisWeek, Later, NoDate }
