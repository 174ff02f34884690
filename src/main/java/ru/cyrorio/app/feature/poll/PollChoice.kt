package ru.cyrorio.app.feature.poll

import kotlin.time.Instant
import ru.cyrorio.app.feature.place.PlacePick

/**
 * Один вариант ответа опроса: для даты у варианта стоит дата старта, для заведения - само место,
 * а «голоса» - это голоса за вариант.
 */
data class PollChoice(
    val id: String,
    val label: String,
    val startsAt: Instant?,
    val votes: Int,
    /** Выбрал ли этот вариант текущий пользователь. */
    val mine: Boolean,
    val voterIds: List<String>,
    /** Место варианта типа place. */
    val place: PlacePick? = null,
    /** Кто предложил вариант. */
    val authorId: String? = null,
)
