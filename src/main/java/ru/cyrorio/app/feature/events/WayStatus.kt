package ru.cyrorio.app.feature.events

/** On-way toggle state. */
enum class WayStatus { OnWay, There }
