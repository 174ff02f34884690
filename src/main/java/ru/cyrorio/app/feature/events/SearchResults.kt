package ru.cyrorio.app.feature.events

import kotlin.time.Instant

/**
 * Результаты поиска в двух секциях: предстоящие (вместе с идущими сейчас) и прошедшие.
 * Собирается через [of].
 */
data class SearchResults(
    val query: String,
    val upcoming: List<EventItem>,
    val past: List<EventItem>,
) {
    val empty: Boolean get() = upcoming.isEmpty() && past.isEmpty()

    companion object {
        /**
         * Неотменённые события из [past], которые идут прямо сейчас, переносятся в начало
         * предстоящих; из [upcoming] убираются дубли этих событий по id.
         */
        fun of(
            query: String,
            upcoming: List<EventItem>,
            past: List<EventItem>,
            now: Instant,
        ): SearchResults {
            // Cancelled events stay in past even while they are running.
            val (live, archived) = past.partition { !it.cancelled && isLive(it.startsAt, it.endsAt, now) }
            // An event present in both lists appears once, and the copy from past wins.
            val rest = upcoming.filter { u -> live.none { it.id == u.id } }
            return SearchResults(query, live + rest, archived)
        }
    }
}
