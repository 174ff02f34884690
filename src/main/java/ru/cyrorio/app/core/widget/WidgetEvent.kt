package ru.cyrorio.app.core.widget

import kotlinx.serialization.Serializable
import kotlin.time.Duration.Companion.hours
import kotlin.time.Instant
import kotlinx.serialization.json.Json
import ru.cyrorio.app.core.designsystem.wire
import ru.cyrorio.app.feature.events.EventItem
import ru.cyrorio.app.feature.events.Rsvp

/**
 * Snapshot of an event for the home-screen widget.
 *
 * [theme]/[duotone] are the per-event dress (colour + tone). They default to a neutral "party"/"electric" so a bare
 * row still renders.
 *
 * [next] — further events beside this one; defaults to empty.
 */
@Serializable
data class WidgetEvent(
    val id: String,
    val title: String,
    val startsAt: Long,
    val timezone: String,
    val place: String,
    val goingCount: Int,
    val rsvp: String,
    /** How many MORE events are "today" beyond this one. Default 0 keeps old payloads compatible. */
    val moreToday: Int = 0,
    // theme/duotone: the per-event dress; default to the neutral seed so an unset row still draws.
    val theme: String = "party",
    val duotone: String = "electric",
    // The event's own photo, if any.
    val photoUrl: String? = null,
    val next: List<WidgetEvent> = emptyList(),
)

/** Сколько событий сверх ближайшего кладём в `next`. */
const val NEXT_LIMIT = 2

private val widgetJson: Json = Json {
    // encodeDefaults writes every field. ignoreUnknownKeys lets JSON carrying extra keys still
    // decode.
    encodeDefaults = true
    ignoreUnknownKeys = true
}

/** Сколько событие считается «текущим»/идущим и остаётся ближайшим. */
private val RUNNING = 3.hours

/** В пределах этого окна от ближайшего события остальные считаем «ещё N скоро», а не «позже». */
private val DAY = 12.hours

/**
 * Кэширует виджет для [events]: ближайшее из тех, где есть наш ответ, кроме «не смогу», и которые
 * не отменены. `moreToday` — сколько ещё событий в пределах [DAY] от ближайшего,
 * `next` — несколько ближайших следом.
 * `null`, если идти некуда.
 *
 * Порог «идущее»: окончание ~RUNNING после старта; недатированное (без `startsAt`) — пропускается.
 */
fun nearestForWidget(
    events: List<EventItem>,
    now: Instant,
): WidgetEvent? {
    val attending = events
        .filter { e ->
            val s = e.startsAt ?: return@filter false
            // An event stays for RUNNING after its start. One that started 2h ago is kept, one
            // that started 4h ago is not. A null rsvp (no answer) is excluded, like NotGoing.
            !e.cancelled && e.rsvp != Rsvp.NotGoing && e.rsvp != null && s + RUNNING >= now
        }
        .sortedBy { e -> e.startsAt!! }

    val first = attending.firstOrNull() ?: return null
    val firstStart = first.startsAt ?: return null
    // «скоро» считаем от первого; остальные — «позже»
    val laterCount = attending.drop(1).count { e ->
        val s = e.startsAt
        // The check is strict. With first at 18:00, an event at 05:00 next day (11h) counts, but
        // one at 06:00 (12h) does not.
        s != null && s - firstStart < DAY
    }
    val nearest = first.toWidgetEvent(firstStart)
    // Independent of laterCount: up to NEXT_LIMIT following events are taken regardless of the DAY
    // window.
    val following = attending
        .drop(1)
        .take(NEXT_LIMIT)
        .mapNotNull { e -> e.startsAt?.let { e.toWidgetEvent(it) } }
    return nearest.copy(moreToday = laterCount, next = following)
}

private fun EventItem.toWidgetEvent(start: Instant): WidgetEvent = WidgetEvent(
    id = id,
    title = title,
    startsAt = start.epochSeconds,
    timezone = timezone,
    place = place,
    goingCount = goingCount,
    rsvp = when (rsvp) {
        Rsvp.Going -> "going"
        Rsvp.Maybe -> "maybe"
        else -> "pending"
    },
    theme = theme.wire,
    duotone = duotone.wire,
    photoUrl = photoUrl,
)

/** Десериализует сохранённый JSON (или null при отсутствии/битом значении). */
fun widgetEventOf(raw: String?): WidgetEvent? {
    if (raw == null) return null
    // Malformed or mismatched JSON yields null instead of throwing.
    return runCatching {
        widgetJson.decodeFromString<WidgetEvent>(raw)
    }.getOrNull()
}

/** JSON для записи виджета; для null event — `{}`. */
fun widgetJsonOf(event: WidgetEvent?): String = if (event != null) widgetJson.encodeToString(event) else "{}"
