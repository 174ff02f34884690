package ru.cyrorio.app.core.live

import kotlinx.serialization.json.Json
import kotlin.time.Duration.Companion.hours
import kotlin.time.Instant
import org.jetbrains.compose.resources.getString
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.push_me
import cyrorio.shared.generated.resources.live_cancelled
import cyrorio.shared.generated.resources.live_in
import cyrorio.shared.generated.resources.live_now
import cyrorio.shared.generated.resources.live_on_way
import cyrorio.shared.generated.resources.live_there
import ru.cyrorio.app.feature.events.EventItem
import ru.cyrorio.app.feature.events.Rsvp

private const val SECONDS_IN_MINUTE = 60

/**
 * Unknown fields in the payload are ignored, so extra keys don't turn the state into null.
 */
private val liveJson = Json { ignoreUnknownKeys = true }

/**
 * Окно «живого» события:
 *   • начало — за 2 ч до старта;
 *   • конец — через 3 ч после старта.
 */
private val LIVE_BEFORE = 2.hours
val LIVE_AFTER = 3.hours

/** Разбор живого состояния из JSON; битый или чужой пейлоуд — null. */
fun liveStateOf(raw: String?): LiveState? = raw?.let { blob ->
    runCatching { liveJson.decodeFromString(LiveState.serializer(), blob) }.getOrNull()
}

/**
 * Живые строки события: время, кто на месте, кто в пути. [me] — свой id: себя показываем как «я»
 * (строка push_me). Минуты до старта и ETA считаются от [now].
 */
suspend fun liveLines(state: LiveState, me: String, now: Instant): LiveLines {
    val you = getString(Res.string.push_me)
    // Integer division truncates: 119 s gives 1 minute, while 59 s or a start already passed gives
    // 0 or less, which shows live_now.
    val mins = ((state.startsAt - now.epochSeconds) / SECONDS_IN_MINUTE).toInt()
    val time = when {
        state.cancelled -> getString(Res.string.live_cancelled)
        mins > 0 -> getString(Res.string.live_in, mins)
        else -> getString(Res.string.live_now)
    }
    fun name(p: LivePerson) = if (p.id == me) you else p.name
    // An empty list is treated like null, so the line is left out.
    val there = state.there.takeIf { it.isNotEmpty() }?.joinToString { name(it) }
    val onWay = state.onWay.takeIf { it.isNotEmpty() }?.joinToString { p ->
        val eta = ((p.eta - now.epochSeconds) / SECONDS_IN_MINUTE).toInt()
        // Only a positive eta at least one full minute away gets minutes; otherwise just the name
        // is shown.
        if (p.eta > 0L && eta > 0) "${name(p)} · $eta мин" else name(p)
    }
    return LiveLines(
        time = time,
        there = there?.let { getString(Res.string.live_there, it) },
        onWay = onWay?.let { getString(Res.string.live_on_way, it) },
    )
}

/**
 * События, которые сейчас в живом окне: не отменены, со временем старта, с ответом «иду» и [now]
 * между началом и концом окна.
 */
fun liveCandidates(events: List<EventItem>, now: Instant): List<EventItem> = buildList {
    for (e in events) {
        val start = e.startsAt ?: continue
        if (e.cancelled || e.rsvp != Rsvp.Going) continue
        val begin = start - LIVE_BEFORE
        val end = start + LIVE_AFTER
        // The range includes both ends: a start at 18:00 gives 16:00..21:00.
        if (now in begin..end) add(e)
    }
}
