package ru.cyrorio.app.feature.eventform

import kotlin.time.Instant
import ru.cyrorio.app.feature.place.PlacePick

/**
 * Варианты для голосования: время или места.
 */
sealed interface VoteOptions {
    /** Заданы моменты, за которые голосуем. */
    data class Dates(val dates: List<Instant>) : VoteOptions

    /** Заданы места, за которые голосуем. */
    data class Places(val places: List<PlacePick>) : VoteOptions
}
