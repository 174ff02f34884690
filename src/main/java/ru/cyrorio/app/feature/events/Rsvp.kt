package ru.cyrorio.app.feature.events

/** Статус ответа на событие. */
enum class Rsvp { Pending, Going, Maybe, NotGoing }
