package ru.cyrorio.app.feature.poll

import kotlin.time.Instant
import ru.cyrorio.app.feature.place.PlacePick

// Новый вариант, добавляемый в опрос: текст, дата или место.
sealed interface NewOption {
    data class Label(val text: String) : NewOption
    data class Date(val startsAt: Instant) : NewOption
    data class Place(val place: PlacePick) : NewOption
}
