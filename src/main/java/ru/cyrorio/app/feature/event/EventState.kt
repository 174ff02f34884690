package ru.cyrorio.app.feature.event

import ru.cyrorio.app.feature.events.EventItem
import ru.cyrorio.app.feature.events.Rsvp
import ru.cyrorio.app.feature.organizer.JoinRequestItem

/**
 * Defaults describe a screen still loading with nothing fetched: detail, counts and muted start
 * null and lists empty, so the first frame can render without data.
 */
data class EventState(
    val load: EventLoad = EventLoad.Loading,
    val detail: EventDetail? = null,
    val participants: List<Participant> = emptyList(),
    val counts: RsvpCounts? = null,
    /** Ответ, который сейчас отправляется на сервер. */
    val answering: Rsvp? = null,
    val changingAnswer: Boolean = false,
    val muted: Boolean? = null,
    val requests: List<JoinRequestItem> = emptyList(),
    val toast: EventToast? = null,
    /** Прогноз погоды для дня события; `null` — прогноза нет. */
    val weather: Forecast? = null,
    /** Другое событие в тот же день; `null` — пересечений нет. */
    val clash: EventItem? = null,
    /** Идёт тихое обновление, отдельно от [load]. */
    val refreshing: Boolean = false,
    /** Счётчик тихих обновлений. */
    val refreshes: Int = 0,
)
