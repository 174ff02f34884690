package ru.cyrorio.app.feature.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.util.BackgroundTime
import ru.cyrorio.app.core.util.NoBackgroundTime
import ru.cyrorio.app.feature.album.AlbumNews

/**
 * Исходящие сообщения и ход загрузки их вложений, общие для экранов.
 */
class ChatOutbox(
    private val chat: ChatRepository,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main),
    private val background: BackgroundTime = NoBackgroundTime,
) {

    private val mutable = MutableStateFlow<Map<String, Entry>>(emptyMap())
    val entries: StateFlow<Map<String, Entry>> = mutable.asStateFlow()

    /** Доставленное сообщение — событие, а не состояние списка. */
    private val sentFlow =
        MutableSharedFlow<Pair<String, Message>>(extraBufferCapacity = SENT_BUFFER)
    val sent: SharedFlow<Pair<String, Message>> = sentFlow.asSharedFlow()

    /** Работы загрузки, очистки и запущенные задачи по clientMsgId. */
    private val works = mutableMapOf<String, suspend ((Float) -> Unit) -> ApiResult<List<String>>>()
    private val cleanups = mutableMapOf<String, () -> Unit>()
    private val jobs = mutableMapOf<String, Job>()

    /**
     * Кто сейчас сам доставляет готовые вложения в своей комнате. Если доставщика нет,
     * вложения отправляются запросом.
     */
    private val deliverers = mutableMapOf<String, (String, List<String>, AttachmentKind) -> Unit>()

    /** Исходящее сообщение с состоянием загрузки и доставки. */
    data class Entry(
        val eventId: String,
        val message: Message,
        val kind: AttachmentKind,
        val upload: PhotoUpload,
        /** Появится после успешной загрузки; при повторе доставка возобновляется уже с ним. */
        val attachmentIds: List<String>? = null,
        /** Загрузка или доставка не удалась. */
        val failed: Boolean = false,
        /** Передано доставщику комнаты, но ещё не подтверждено. */
        val handed: Boolean = false,
    ) {
        // Messages without a clientMsgId all share the empty key, so a later one replaces an
        // earlier one in every map.
        val clientMsgId: String get() = message.clientMsgId ?: ""
    }

    /** Запомнить работу и запись, затем запустить загрузку. */
    fun start(
        entry: Entry,
        work: suspend ((Float) -> Unit) -> ApiResult<List<String>>,
        cleanup: () -> Unit = {},
    ) {
        val id = entry.clientMsgId
        works[id] = work
        cleanups[id] = cleanup
        mutable.update { it + (id to entry) }
        run(id)
    }

    /** Повторить после ошибки: продолжить с сохранённых id или начать загрузку сначала. */
    fun retry(clientMsgId: String) {
        // Ids that were never started or are already finished are ignored.
        if (!mutable.value.containsKey(clientMsgId)) return
        // Progress restarts from zero even when the saved ids mean no upload will follow.
        mark(clientMsgId) { it.copy(upload = it.upload.copy(progress = 0f), failed = false) }
        run(clientMsgId)
    }

    /** Отменить незавершённую исходящую попытку и снять её из локального состояния. */
    fun discard(clientMsgId: String) {
        jobs.remove(clientMsgId)?.cancel()
        finish(clientMsgId)
    }

    /** Отменить все исходящие и забыть доставщиков. */
    fun clear() {
        // This walks a snapshot of the keys, so removing entries during the loop is fine.
        mutable.value.keys.forEach(::discard)
        deliverers.clear()
    }

    /**
     * Unknown ids are ignored, so progress reported after discard changes nothing.
     */
    fun update(clientMsgId: String, change: (PhotoUpload) -> PhotoUpload) {
        mutable.update { current ->
            current[clientMsgId]
                ?.let { current + (clientMsgId to it.copy(upload = change(it.upload))) }
                ?: current
        }
    }

    /** Зарегистрировать доставщика готовых вложений для комнаты. */
    fun deliverHere(
        eventId: String,
        deliver: (String, List<String>, AttachmentKind) -> Unit,
    ) {
        deliverers[eventId] = deliver
    }

    /** Снять переданные доставщику записи комнаты, которых уже нет среди ожидающих. */
    fun confirmed(
        eventId: String,
        stillPending: Set<String>,
    ) {
        // Entries not yet handed to the deliverer stay, whatever stillPending holds.
        mutable.value.values
            .filter { it.eventId == eventId && it.handed && it.clientMsgId !in stillPending }
            .forEach { finish(it.clientMsgId) }
    }

    /** Комната ушла: снять её доставщика, ещё ожидающие записи перезапустить, остальные снять. */
    fun leave(
        eventId: String,
        deliver: (String, List<String>, AttachmentKind) -> Unit,
        stillPending: Set<String>,
    ) {
        // The identity check keeps a newer deliverer that another screen registered for this room.
        if (deliverers[eventId] === deliver) deliverers.remove(eventId)
        mutable.value.values
            .filter { it.eventId == eventId && it.handed }
            .forEach {
                if (it.clientMsgId in stillPending) {
                    mark(it.clientMsgId) { entry -> entry.copy(handed = false) }
                    // Because attachmentIds are already set, this run skips the upload. It hands
                    // off to another deliverer, or sends by request.
                    run(it.clientMsgId)
                } else {
                    finish(it.clientMsgId)
                }
            }
    }

    private fun run(clientMsgId: String) {
        val work = works[clientMsgId] ?: return
        // The previous job is cancelled first, so two runs never work on the same id at once.
        jobs.remove(clientMsgId)?.cancel()
        mark(clientMsgId) { it.copy(failed = false) }
        jobs[clientMsgId] =
            scope.launch {
                val task = background.begin()
                try {
                    // Ids saved by an earlier upload are reused, so a retry after a failed
                    // delivery only redelivers and does not upload again.
                    val ids = mutable.value[clientMsgId]?.attachmentIds ?: upload(clientMsgId, work)
                    ids?.let { deliver(clientMsgId, it) }
                } finally {
                    // The background task is ended even when the job is cancelled or throws.
                    background.end(task)
                }
            }
    }

    /** Загрузка. Id остаются в состоянии только после явного успеха. */
    private suspend fun upload(
        clientMsgId: String,
        work: suspend (progress: (Float) -> Unit) -> ApiResult<List<String>>,
    ): List<String>? {
        val result =
            orFailure {
                work { fraction ->
                    update(clientMsgId) { it.copy(progress = fraction) }
                }
            }
        return when (result) {
            is ApiResult.Failure -> {
                mark(clientMsgId) { it.copy(failed = true) }
                null
            }
            is ApiResult.Success -> result.value.also { ids ->
                mark(clientMsgId) { it.copy(attachmentIds = ids) }
            }
        }
    }

    /** Передать вложения доставщику комнаты или отправить их запросом. */
    private suspend fun deliver(
        clientMsgId: String,
        ids: List<String>,
    ) {
        val entry = mutable.value[clientMsgId] ?: return
        deliverers[entry.eventId]?.let {
            // This is marked before the call, so a deliverer that confirms at once still finds
            // handed = true.
            mark(clientMsgId) { current -> current.copy(handed = true) }
            it(clientMsgId, ids, entry.kind)
            return
        }

        val result =
            orFailure {
                chat.send(
                    entry.eventId,
                    clientMsgId,
                    entry.message.body,
                    entry.message.replyTo?.messageId,
                    ids,
                )
            }
        when (result) {
            is ApiResult.Failure -> mark(clientMsgId) { it.copy(failed = true) }
            is ApiResult.Success -> {
                finish(clientMsgId)
                // The entry is already gone before the event goes out. With no subscriber, or with
                // 16 events still unread by a slow one, this event is lost.
                sentFlow.tryEmit(entry.eventId to result.value.copy(clientMsgId = clientMsgId))
                // Only images and videos signal an album change.
                if (entry.kind == AttachmentKind.Image || entry.kind == AttachmentKind.Video) {
                    AlbumNews.changed(entry.eventId)
                }
            }
        }
    }

    private fun mark(clientMsgId: String, change: (Entry) -> Entry) {
        mutable.update { current ->
            current[clientMsgId]?.let { current + (clientMsgId to change(it)) } ?: current
        }
    }

    private fun finish(clientMsgId: String) {
        // The job is dropped but not cancelled, because deliver calls this from inside that same
        // job. Only discard cancels first.
        jobs.remove(clientMsgId)
        works.remove(clientMsgId)
        // Removing the cleanup before invoking it means it runs at most once per id.
        cleanups.remove(clientMsgId)?.invoke()
        mutable.update { it - clientMsgId }
    }

    private companion object {
        const val SENT_BUFFER = 16
    }
}
