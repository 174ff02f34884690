package ru.cyrorio.app.feature.events

import androidx.compose.runtime.Immutable

/** A typed section title. */
sealed interface SectionTitle {
    /** Upcoming-tab bucket. */
    @Immutable
    data class Upcoming(val group: UpcomingGroup) : SectionTitle

    /** Month bucket with an optional year. */
    @Immutable
    data class Month(val month: Int, val year: Int?) : SectionTitle
}
