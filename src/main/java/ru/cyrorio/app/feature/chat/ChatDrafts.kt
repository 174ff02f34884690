/*
 * Keeps message drafts as a map from event id to text, mirrored in a StateFlow and stored as one
 * JSON string under one cache key. Reload and save share a mutex, so their read-modify-write steps
 * never interleave. KeepDraft connects a text field to load and save callbacks: it restores once
 * on entry, saves after typing pauses while not editing, and saves when it leaves the composition
 * unless editing.
 */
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.drop
import kotlin.time.Duration.Companion.milliseconds

/**
 * Черновики сообщений чата, хранимые в [CacheStore] одной JSON-картой.
 */
class ChatDrafts(
    private val cache: CacheStore,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
) {

    /**
     * Starts empty and changes only through reload or save.
     */
    private val mutable = MutableStateFlow<Map<String, String>>(emptyMap())

    /** Актуальная карта черновиков всех чатов. */
    val all: StateFlow<Map<String, String>> = mutable.asStateFlow()

    private val lock = Mutex()

    /** Перечитывает карту из хранилища (источник правды). */
    suspend fun reload(): Map<String, String> = lock.withLock {
        // A missing key and undecodable JSON both give an empty map, because runCatching swallows
        // parse errors.
        val fromStore = cache.read(KEY)
            ?.let { runCatching { Json.decodeFromString(serializer, it) }.getOrNull() }
            ?: emptyMap()
        mutable.value = fromStore
        fromStore
    }

    /**
     * Rereads the store on every call, and an unknown id yields "".
     */
    suspend fun get(eventId: String): String = reload()[eventId].orEmpty()

    /**
     * Сохраняет черновик (или удаляет, если [text] пуст или из одних пробелов).
     * Изменение карты и запись в хранилище идут под мьютексом.
     */
    suspend fun save(eventId: String, text: String): Unit = lock.withLock {
        // Text such as "  " removes the entry, while any other text replaces the old draft.
        mutable.update { drafts ->
            if (text.isBlank()) drafts - eventId else drafts + (eventId to text)
        }
        // The whole map is rewritten on each save, encoded from the value after the update.
        cache.write(KEY, Json.encodeToString(serializer, mutable.value))
    }

    /** Fire-and-forget сохранение в [scope], не дожидаясь записи. */
    fun saveLater(eventId: String, text: String) {
        // SupervisorJob keeps one failed save from cancelling the scope's other saves.
        scope.launch { save(eventId, text) }
    }

    private companion object {
        const val KEY = "chat_drafts"
        val serializer = MapSerializer(String.serializer(), String.serializer())
    }
}

private const val DRAFT_PAUSE = 400

@Composable
fun KeepDraft(
    draft: MutableState<TextFieldValue>,
    editing: Boolean,
    load: suspend () -> String,
    save: (String) -> Unit,
) {
    // The field is filled only when the loaded text is non-empty and the field is still empty, so
    // typing before the load finishes is kept. The cursor goes to the end.
    LaunchedEffect(Unit) {
        val kept = load()
        if (kept.isNotEmpty() && draft.value.text.isEmpty()) {
            draft.value = TextFieldValue(kept, TextRange(kept.length))
        }
    }

    // Dispose is keyed on Unit, so it reads these holders to see the latest editing and save.
    val editingNow = rememberUpdatedState(editing)
    val saveNow = rememberUpdatedState(save)
    DisposableEffect(Unit) {
        onDispose {
            if (!editingNow.value) saveNow.value(draft.value.text)
        }
    }

    // This restarts whenever editing changes, and editing true leaves no collector running.
    LaunchedEffect(editing) {
        if (editing) return@LaunchedEffect
        // drop(1) skips the current text emitted at start, and saves happen only after 400 ms
        // without changes.
        snapshotFlow { draft.value.text }.drop(1).debounce(DRAFT_PAUSE.milliseconds).collect(save)
    }
}
