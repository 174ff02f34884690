package ru.cyrorio.app.feature.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import ru.cyrorio.app.core.storage.CacheStore

/**
 * Черновики сообщений чата, хранимые в [CacheStore] одной JSON-картой.
 */
class ChatDrafts(
    private val cache: CacheStore,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
) {

    private val mutable = MutableStateFlow<Map<String, String>>(emptyMap())

    /** Актуальная карта черновиков всех чатов. */
    val all: StateFlow<Map<String, String>> = mutable.asStateFlow()

    private val lock = Mutex()

    /** Перечитывает карту из хранилища (источник правды). */
    suspend fun reload(): Map<String, String> = lock.withLock {
        // A missing or undecodable entry becomes an empty map, and the next save overwrites that
        // entry.
        val fromStore = cache.read(KEY)
            ?.let { runCatching { Json.decodeFromString(serializer, it) }.getOrNull() }
            ?: emptyMap()
        mutable.value = fromStore
        fromStore
    }

    /**
     * Rereads the store on every call. An unknown id gives an empty string.
     */
    suspend fun get(eventId: String): String = reload()[eventId].orEmpty()

    /**
     * Сохраняет черновик (или удаляет, если [text] пуст или из одних пробелов).
     * Изменение карты и запись в хранилище идут под мьютексом.
     */
    suspend fun save(eventId: String, text: String): Unit = lock.withLock {
        mutable.update { drafts ->
            if (text.isBlank()) drafts - eventId else drafts + (eventId to text)
        }
        // Writes the whole in-memory map, so store entries not loaded through reload are replaced.
        cache.write(KEY, Json.encodeToString(serializer, mutable.value))
    }

    /** Fire-and-forget сохранение в [scope], не дожидаясь записи. */
    fun saveLater(eventId: String, text: String) {
        // Launched saves may finish in any order. The mutex only makes each update-and-write
        // atomic, so the last one to run wins.
        scope.launch { save(eventId, text) }
    }

    private companion object {
        const val KEY = "chat_drafts"
        val serializer = MapSerializer(String.serializer(), String.serializer())
    }
}
