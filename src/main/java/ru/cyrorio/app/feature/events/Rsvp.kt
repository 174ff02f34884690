package ru.cyrorio.app.feature.events

/** Статус ответа на событие. */
internal enum class Rsvp { Pending, Going, Maybe, NotGoing }
