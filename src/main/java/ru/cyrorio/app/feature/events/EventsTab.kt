package ru.cyrorio.app.feature.events

/**
 * The tabs of the events screen.
 */
enum class EventsTab { Upcoming, Past, Friends }
