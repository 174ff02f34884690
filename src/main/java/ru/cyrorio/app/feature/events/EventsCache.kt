/*
 * Stores event lists in CacheStore as JSON strings, each stamped with the clock time it was saved.
 * Feeds get one key per tab, or a single shared key for the pending list. The calendar uses one
 * fixed key and also records its date window. Reads return null when no entry exists or it cannot
 * be decoded.
 */
package ru.cyrorio.app.feature.events

import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.serialization.json.Json
import ru.cyrorio.app.core.storage.CacheStore

/**
 * Кэш лент событий поверх [CacheStore].
 * [calendar] хранит один месяц и отдаётся, только если окно дат совпадает.
 */
class EventsCache(
    private val cache: CacheStore,
    private val clock: Clock,
) {

    /** Кэш ленты вкладки [tab] или списка ожидающих ответа. */
    suspend fun list(tab: EventsTab, onlyPending: Boolean = false): Saved<List<EventItem>>? =
        restore(listKey(tab, onlyPending))?.let { Saved(it.items, it.savedAt) }

    /** Кэш сработает только за точно то же окно [from, to]. */
    suspend fun calendar(from: Instant, to: Instant): Saved<List<EventItem>>? =
        restore(CALENDAR_KEY)
            ?.takeIf { it.from == from && it.to == to }
            ?.let { Saved(it.items, it.savedAt) }

    /**
     * The save time comes from the injected clock at write time, and list later returns it as
     * savedAt.
     */
    internal suspend fun saveList(tab: EventsTab, onlyPending: Boolean, items: List<EventItem>) {
        save(listKey(tab, onlyPending), CachedItems(savedAt = clock.now(), items = items))
    }

    /**
     * There is only one calendar slot, so saving a new window replaces any earlier month.
     */
    internal suspend fun saveCalendar(items: List<EventItem>, from: Instant, to: Instant) {
        save(CALENDAR_KEY, CachedItems(savedAt = clock.now(), items = items, from = from, to = to))
    }

    private suspend fun save(key: String, value: CachedItems) {
        cache.write(key, cacheJson.encodeToString(CachedItems.serializer(), value))
    }

    private suspend fun restore(key: String): CachedItems? {
        val raw = cache.read(key) ?: return null
        return try {
            cacheJson.decodeFromString(CachedItems.serializer(), raw)
        } catch (_: IllegalArgumentException) {
            null
        }
    }
}

/**
 * When onlyPending is true the tab is ignored and every tab shares "events-pending"; otherwise a
 * tab named PAST would map to "events-past".
 */
private fun listKey(tab: EventsTab, onlyPending: Boolean): String =
    if (onlyPending) "events-pending" else "events-${tab.name.lowercase()}"

private const val CALENDAR_KEY = "calendar-month"

/**
 * With ignoreUnknownKeys, stored JSON that has extra fields still decodes.
 */
private val cacheJson = Json { ignoreUnknownKeys = true }
