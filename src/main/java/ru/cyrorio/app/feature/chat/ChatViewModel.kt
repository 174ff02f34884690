package ru.cyrorio.app.feature.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.time.Clock
import kotlin.time.Duration.Companion.hours
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.cyrorio.app.core.media.LocalFile
import ru.cyrorio.app.core.media.PickedVideo
import ru.cyrorio.app.core.media.RecordedMedia
import ru.cyrorio.app.core.network.ApiError
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.CurrentUser
import ru.cyrorio.app.core.storage.CacheStore
import ru.cyrorio.app.core.storage.NoCache
import ru.cyrorio.app.core.ws.CloseReason
import ru.cyrorio.app.core.ws.SocketState
import ru.cyrorio.app.feature.event.EventRepository
import ru.cyrorio.app.feature.friends.ReportReason

/**
 * Экран чата эвента.
 *
 * Держит один [ChatSession] на открытый эвент и переводит его [ChatSessionState] в [ChatUiState]
 * вместе с шапкой эвента и отсрочками из [ChatOutbox]. Загрузка вложений идёт через [ChatOutbox],
 * лента, чтение и соединение — через [ChatSession].
 */
class ChatViewModel(
  internal val eventId: String,
  private val chat: ChatRepository,
  private val photos: ChatPhotoUploader,
  private val events: EventRepository,
  private val me: CurrentUser,
  private val clock: Clock = Clock.System,
  private val cache: CacheStore = NoCache,
  /** Недавние стикеры. */
  private val stickerRecents: StickerRecents = StickerRecents(),
  /** Черновики написанного. */
  private val drafts: ChatDrafts = ChatDrafts(NoCache),
  /** Очередь исходящих с вложениями. */
  private val outbox: ChatOutbox = ChatOutbox(chat),
) : ViewModel() {

  val recentStickers: StateFlow<List<String>> = stickerRecents.ids

  /** Медиафайлы ленты чата, живут вместе с экраном. */
  val media: ChatMediaFiles = photos.mediaFiles(viewModelScope)

  private val _state = MutableStateFlow(ChatUiState())
  internal val mutableState: MutableStateFlow<ChatUiState> get() = _state
  val state: StateFlow<ChatUiState> = _state.asStateFlow()

  /** Сколько сообщений было непрочитано в момент входа; отмечает границу непрочитанного. */
  private var unreadAtOpen: Int? = null

  /** Лимит частоты отправки (см. [SendLimit]); превышение показывает [ChatToast.TooFast]. */
  private val sendLimit = SendLimit(clock)

  /** Сессия чата эвента; [null], пока не известен свой id. */
  private var session: ChatSession? = null

  /** Отсрочки, черновики которых уже восстановлены в ленте этой сессии. */
  private val shownDrafts = mutableSetOf<String>()

  /** Черновики, уже помеченные неудачными: после ретрая их надо пометить снова. */
  private val failedShown = mutableSetOf<String>()

  /** Передаёт загруженные файлы отсрочки в сессию этого чата. */
  private val deliver: (clientMsgId: String, fileIds: List<String>, kind: AttachmentKind) -> Unit =
    { id, fileIds, kind -> session?.attach(id, fileIds, kind) }

  init {
    viewModelScope.launch { loadHeader() }
    viewModelScope.launch { loadRecentEmoji() }
    viewModelScope.launch { start() }
  }

  /** Сохранённый черновик поля ввода. */
  suspend fun loadDraft(): String = drafts.get(eventId)

  /** Сохраняет черновик поля ввода (см. [ChatDrafts.saveLater]). */
  fun saveDraft(text: String) = drafts.saveLater(eventId, text)

  /** Будит сессию при возврате на экран (см. [ChatSession.wake]). */
  fun onResume() {
    session?.wake()
  }

  /** Отмечает вложение прослушанным локально и на сервере. */
  fun markPlayed(attachmentId: String) {
    session?.markPlayed(attachmentId)
    viewModelScope.launch { chat.markPlayed(eventId, attachmentId) }
  }

  private suspend fun start() {
    val userId = me.id() ?: run {
      _state.update { it.copy(meError = ApiError.Network) }
      return
    }
    _state.update { it.copy(myId = userId, meError = null) }
    val live = ChatSession(eventId, userId, chat, viewModelScope)
    session = live
    outbox.deliverHere(eventId, deliver)
    viewModelScope.launch { outbox.entries.collect(OutboxCollector(this@ChatViewModel)) }
    viewModelScope.launch { outbox.sent.collect(SentCollector(this@ChatViewModel, live)) }
    viewModelScope.launch { observeSession(live, this@ChatViewModel) }
    viewModelScope.launch { NoticeWatcher(live, this@ChatViewModel).run() }
    live.start()
  }

  /** Полная пересборка ленты через сессию; если сессии ещё нет — поднимает её заново. */
  fun retry() {
    val live = session
    if (live == null) {
      viewModelScope.launch { start() }
    } else {
      live.reload()
    }
  }

  // --- Шапка (эвент) ------------------------------------------------------------------------

  private suspend fun loadHeader() {
    when (val result = events.get(eventId)) {
      is ApiResult.Success -> {
        val item = result.value.item
        unreadAtOpen = item.unread
        _state.update {
          it.copy(
            header = ChatHeader(
              item.title,
              item.look(),
              item.participantCount,
              result.value.muted,
              result.value.location,
            ),
          )
        }
        fixUnread()
      }
      is ApiResult.Failure -> unreadAtOpen = 0
    }
    // Участники дают имена, аватарки и список для упоминаний.
    when (val result = events.participants(eventId, null)) {
      is ApiResult.Success -> result.value?.items?.let { page ->
        _state.update { current ->
          current.copy(
            names = current.names + page.associate { it.id to it.person.name },
            avatars = current.avatars + page.mapNotNull { p -> p.person.avatarUrl?.let { p.id to it } },
            // Упоминать можно только живых участников с ником, кроме себя.
            mentionable = page.mapNotNull { p ->
              val username = p.username?.takeUnless { it.isBlank() } ?: return@mapNotNull null
              if (p.person.deleted || p.id == current.myId) return@mapNotNull null
              MentionPerson(p.id, p.person.name.takeUnless { it.isBlank() } ?: username, username, p.person.avatarUrl)
            },
          )
        }
      }
      is ApiResult.Failure -> Unit
    }
  }

  // --- Лента и чтение (через [ChatSession]) -------------------------------------------------

  internal fun onSession(chatState: ChatSessionState) {
    val gone = when ((chatState.connection as? SocketState.Closed)?.reason) {
      CloseReason.NotMember -> ChatGone.Removed
      CloseReason.Deleted -> ChatGone.Deleted
      // Если шапка эвента загрузилась, эвент существует — значит, доступ отозван.
      CloseReason.NotFound ->
        if (_state.value.header != null) ChatGone.Removed else ChatGone.Deleted
      else -> null
    }
    _state.update { current ->
      // Имена и аватарки авторов из ленты дополняют то, что пришло с участниками.
      val authors = chatState.timeline.messages.mapNotNull { it.author?.takeUnless { author -> author.deleted } }
      val fresh = authors.associate { it.id to it.name }
      val persons = authors.mapNotNull { author -> author.avatarUrl?.let { author.id to it } }.toMap()
      current.copy(
        chat = chatState,
        names = fresh + current.names,
        avatars = persons + current.avatars,
        gone = gone ?: current.gone,
      )
    }
    outbox.confirmed(eventId, pendingIds(chatState))
    fixUnread()
  }

  private fun pendingIds(chatState: ChatSessionState): HashSet<String> =
    chatState.timeline.pending.mapNotNullTo(HashSet()) { it.clientMsgId }

  /**
   * Переносит отсрочки этого эвента в ленту: каждый черновик восстанавливается один раз,
   * неудачные помечаются, а прогресс загрузок уходит в [ChatUiState].
   */
  internal fun onOutbox(all: Map<String, ChatOutbox.Entry>) {
    val live = session ?: return
    val mine = all.filterValues { it.eventId == eventId }
    for (entry in mine.values) {
      val id = entry.clientMsgId
      if (shownDrafts.add(id)) live.restoreDraft(entry.message, entry.failed)
      // Ретрай снимает пометку неудачи, и при новой неудаче её надо поставить снова.
      if (entry.failed) {
        if (failedShown.add(id)) live.failDraft(id)
      } else {
        failedShown.remove(id)
      }
    }
    _state.update { it.copy(uploads = mine.mapValues { (_, entry) -> entry.upload }) }
  }

  /**
   * Когда лента загружена, догружает старые страницы, пока не наберётся непрочитанное с момента
   * входа, и отмечает первое непрочитанное.
   */
  private fun fixUnread() {
    val unread = unreadAtOpen ?: return
    val before = _state.value
    if (!before.chat.loaded) return
    unreadAtOpen = null
    viewModelScope.launch {
      session?.loadOlderUntil { it.count { message -> message.id != null && message.author?.id != before.myId } >= unread }
      val anchor = firstUnread(_state.value.chat.timeline.messages, before.myId, unread)
      _state.update { it.copy(unreadFrom = anchor) }
    }
  }

  /** Цитата указала мимо ленты — грузим страницы вглубь, пока сообщение не появится. */
  suspend fun revealQuoted(messageId: String) {
    session?.loadOlderUntil { loaded -> loaded.any { it.id == messageId } }
  }

  fun send(text: String): Boolean {
    val body = text.trim()
    val live = session ?: return false
    if (body.isEmpty() || body.length > MAX_LENGTH) return false
    val current = state.value.composing
    val editing = current is Composing.Edit
    // Правка уходит только по живому соединению.
    if (editing && live.state.value.connection != SocketState.Online) {
      _state.update { it.copy(toast = ChatToast.NoConnection) }
      return false
    }
    if (!editing && !allowSend()) {
      _state.update { it.copy(toast = ChatToast.TooFast) }
      return false
    }
    if (editing) {
      current.message.id?.let { edit(live, it, body) }
    } else {
      live.send(body, replyToId = current?.message?.id)
      _state.update { it.copy(composing = null) }
    }
    return true
  }

  /** Правка уходит отдельной корутиной; лимит частоты отправки на неё не действует. */
  private fun edit(live: ChatSession, messageId: String, body: String) {
    _state.update { it.copy(composing = null) }
    viewModelScope.launch {
      editMessage(live, messageId, body, this@ChatViewModel)
    }
  }

  /** Стикер: тот же лимит частоты, что и у текста; ответ на сообщение сохраняется. */
  fun sendSticker(sticker: String) {
    val live = session ?: return
    if (!allowSend()) {
      _state.update { it.copy(toast = ChatToast.TooFast) }
      return
    }
    val current = state.value.composing
    stickerRecents.used(sticker)
    live.sendSticker(sticker, replyToId = (current as? Composing.Reply)?.message?.id)
    if (current is Composing.Reply) _state.update { it.copy(composing = null) }
  }

  private fun allowSend(): Boolean = sendLimit.allow()

  /** Голосовое: пешка в ленте сразу ([ChatSession.draft]), загрузка — через [ChatOutbox.start]. */
  fun sendVoice(file: RecordedMedia, waveform: List<Int>) = sendMedia(OutgoingMedia(AttachmentKind.Voice, file, waveform))

  /** Круглое видео: тот же путь, что и у голосового. */
  fun sendNote(file: RecordedMedia) = sendMedia(OutgoingMedia(AttachmentKind.VideoNote, file))

  private fun sendMedia(media: OutgoingMedia) {
    val live = session ?: return
    if (!allowSend()) {
      _state.update { it.copy(toast = ChatToast.TooFast) }
      return
    }
    val replyTo = (state.value.composing as? Composing.Reply)?.message?.id
    val clientMsgId = live.draft("", replyToId = replyTo)
    val upload = PhotoUpload(listOfNotNull(media.file.preview), 0f, media)
    _state.update { it.copy(composing = null) }
    queue(
      live = live,
      clientMsgId = clientMsgId,
      kind = media.kind,
      upload = upload,
      work = { progress ->
        when (val result = photos.upload(eventId, media, progress)) {
          is ApiResult.Success -> ApiResult.Success(listOf(result.value))
          is ApiResult.Failure -> result
        }
      },
    )
  }

  /** Ставит пешку с этим [clientMsgId] в очередь [ChatOutbox]; без пешки в ленте ничего не делает. */
  private fun queue(
    live: ChatSession,
    clientMsgId: String,
    kind: AttachmentKind,
    upload: PhotoUpload,
    cleanup: () -> Unit = {},
    work: suspend (progress: (Float) -> Unit) -> ApiResult<List<String>>,
  ) {
    val pending = live.state.value.timeline.pending
      .firstOrNull { it.clientMsgId == clientMsgId } ?: return
    outbox.start(
      ChatOutbox.Entry(eventId = eventId, message = pending, kind = kind, upload = upload),
      work,
      cleanup,
    )
  }

  /** Видео длиннее пяти минут не отправляется. */
  fun sendVideo(video: PickedVideo, caption: String = "") {
    if (video.durationMs > 300_000) {
      video.release()
      _state.update { it.copy(toast = ChatToast.VideoTooLong) }
      return
    }
    sendOutgoing(
      OutgoingAttachment(
        template = emptyAttachment(AttachmentKind.Video).copy(
          width = video.width, height = video.height, durationMs = video.durationMs,
        ),
        thumb = video.thumb,
        load = video.load,
        release = video.release,
      ),
      caption = caption,
    )
  }

  fun videoTooLong() = _state.update { it.copy(toast = ChatToast.VideoTooLong) }
  fun recordTooShort() = _state.update { it.copy(toast = ChatToast.RecordTooShort) }
  fun videoSaved(ok: Boolean) = _state.update { it.copy(toast = if (ok) ChatToast.VideoSaved else ChatToast.Failed) }

  /** Отправляет файл; отклонённый по ограничениям файл удаляется и показывается причина. */
  fun sendFile(file: LocalFile): Boolean {
    val refusal = fileProblem(file)
    if (refusal != null) {
      file.delete()
      _state.update { it.copy(toast = refusal) }
      return false
    }
    val template = emptyAttachment(AttachmentKind.File).copy(fileName = file.fileName, sizeBytes = file.sizeBytes)
    sendOutgoing(OutgoingAttachment(template, null, { awaitFile(file) }, deleteFileAction(file)))
    return true
  }

  /** Геоточка: файла нет, отправляется координатами. */
  fun sendLocation(lat: Double, lon: Double, placeName: String?) {
    val template = emptyAttachment(AttachmentKind.Location).copy(lat = lat, lon = lon, placeName = placeName)
    sendOutgoing(OutgoingAttachment(template, null, null))
  }

  /** Общий путь для вложений, кроме фото и голоса: пешка с подписью и отсрочка в [ChatOutbox]. */
  private fun sendOutgoing(outgoing: OutgoingAttachment, caption: String = "") {
    val live = session
    if (live == null || !allowSend()) {
      outgoing.release()
      if (live != null) _state.update { it.copy(toast = ChatToast.TooFast) }
      return
    }
    val replyTo = (state.value.composing as? Composing.Reply)?.message?.id
    val clientMsgId = live.draft(caption.trim().take(MAX_LENGTH), replyToId = replyTo)
    val upload = PhotoUpload(emptyList(), 0f, outgoing = outgoing)
    _state.update { it.copy(composing = null) }
    // Подготовленный файл запоминается, чтобы повтор не готовил его заново, а отмена удалила.
    var prepared: LocalFile? = null
    queue(
      live = live, clientMsgId = clientMsgId, kind = outgoing.template.kind, upload = upload,
      cleanup = { prepared?.delete(); outgoing.release() },
      work = { progress ->
        val result = orFailure { deliver(clientMsgId, outgoing, { prepared }, { prepared = it }, progress) }
        if (result is ApiResult.Failure) outbox.update(clientMsgId) { e -> e.copy(preparing = false) }
        when (result) {
          is ApiResult.Success -> ApiResult.Success(listOf(result.value))
          is ApiResult.Failure -> result
        }
      },
    )
  }

  /** Готовит файл вложения (или берёт уже подготовленный) и загружает его; геоточка уходит координатами. */
  internal suspend fun deliver(
    clientMsgId: String,
    outgoing: OutgoingAttachment,
    prepared: () -> LocalFile?,
    keep: (LocalFile) -> Unit,
    progress: (Float) -> Unit,
  ): ApiResult<String> {
    val template = outgoing.template
    if (outgoing.load == null) {
      return photos.location(eventId, template.lat ?: 0.0, template.lon ?: 0.0, template.placeName)
    }
    outbox.update(clientMsgId) { it.copy(preparing = true) }
    val file = prepared() ?: outgoing.load.invoke()?.also(keep)
    // Размер известен только после подготовки файла.
    outbox.update(clientMsgId) { it.copy(preparing = false, totalBytes = file?.sizeBytes) }
    return uploadPrepared(template.kind, file, progress)
  }

  /** Загрузка уже подготовленного файла. */
  private suspend fun uploadPrepared(
    kind: AttachmentKind,
    file: LocalFile?,
    progress: (Float) -> Unit,
  ): ApiResult<String> {
    // Видео больше 100 МБ не загружается.
    if (kind == AttachmentKind.Video && file != null && file.sizeBytes > 104_857_600L) {
      _state.update { it.copy(toast = ChatToast.VideoTooLarge) }
      return ApiResult.Failure(ApiError.Unexpected(0))
    }
    return file?.let { photos.upload(eventId, kind, it, progress) }
      ?: ApiResult.Failure(ApiError.Unexpected(0))
  }

  /** Отправляет фото ([jpegs]) с подписью. */
  fun sendPhotos(jpegs: List<ByteArray>, caption: String) {
    val live = session ?: return
    if (jpegs.isEmpty()) return
    if (!allowSend()) {
      _state.update { it.copy(toast = ChatToast.TooFast) }
      return
    }
    val replyTo = (state.value.composing as? Composing.Reply)?.message?.id
    val clientMsgId = live.draft(caption.trim().take(MAX_LENGTH), replyToId = replyTo)
    _state.update { it.copy(composing = null) }
    queue(
      live = live, clientMsgId = clientMsgId, kind = AttachmentKind.Image,
      upload = PhotoUpload(jpegs, 0f),
      work = { progress -> uploadPhotos(jpegs, progress) },
    )
  }

  /** Загружает фото по одному; общий прогресс делится поровну между кадрами. */
  private suspend fun uploadPhotos(jpegs: List<ByteArray>, progress: (Float) -> Unit): ApiResult<List<String>> {
    val ids = mutableListOf<String>()
    for ((index, jpeg) in jpegs.withIndex()) {
      when (val result = photos.upload(eventId, jpeg) { f -> progress((index + f) / jpegs.size) }) {
        is ApiResult.Success -> ids += result.value
        is ApiResult.Failure -> return result
      }
    }
    return ApiResult.Success(ids)
  }

  fun retrySend(clientMsgId: String) {
    session?.let {
      val isDraft = it.isDraft(clientMsgId)
      it.retry(clientMsgId)
      // Черновик с вложением повторяется и в очереди загрузок.
      if (isDraft) outbox.retry(clientMsgId)
    }
  }

  fun discard(clientMsgId: String) {
    outbox.discard(clientMsgId)
    session?.discard(clientMsgId)
  }

  override fun onCleared() {
    val pending = session?.state?.value?.let { pendingIds(it) } ?: emptySet()
    outbox.leave(eventId, deliver, pending)
  }

  // --- Фото → в альбом ----------------------------------------------------------------------

  /** Добавляет фото сообщения в альбом. */
  fun addToAlbum(message: Message) {
    val imageIds = message.attachments.filter { it.kind == AttachmentKind.Image }.map { it.id }
    if (imageIds.isEmpty()) return
    viewModelScope.launch {
      val ok = photos.addToAlbum(eventId, imageIds) is ApiResult.Success
      _state.update { it.copy(toast = if (ok) ChatToast.AddedToAlbum else ChatToast.Failed) }
    }
  }

  /** Байты вложения для полноэкранного просмотра. */
  suspend fun photoBytes(url: String): ByteArray? = photos.bytes(url)

  // --- Составление --------------------------------------------------------------------------

  fun typing() = session?.typing()

  /** Загружает страницу постарше. */
  fun loadOlder() = session?.loadOlder()

  /** Отмечает сообщение прочитанным. */
  fun seen(messageId: String) = session?.markRead(messageId)

  fun reply(message: Message) {
    _state.update { it.copy(composing = Composing.Reply(message)) }
  }

  /** Править можно своё не удалённое текстовое сообщение, пока не вышло окно правки. */
  fun canEdit(message: Message): Boolean = message.author?.id == state.value.myId &&
    message.id != null &&
    !message.deleted &&
    message.body.isNotBlank() &&
    clock.now() - message.createdAt < EDIT_WINDOW

  fun startEdit(message: Message) {
    if (canEdit(message)) _state.update { it.copy(composing = Composing.Edit(message)) }
  }

  fun cancelComposing() {
    _state.update { it.copy(composing = null) }
  }

  fun delete(message: Message) {
    val messageId = message.id ?: return
    val live = session ?: return
    viewModelScope.launch {
      deleteMessage(live, messageId, this@ChatViewModel)
    }
  }

  /** Реакция; недавние эмодзи обновляются и сохраняются даже без сессии. */
  fun react(message: Message, emoji: String) {
    val messageId = message.id ?: return
    val recent = (listOf(emoji) + state.value.recentEmoji).distinct().take(MAX_RECENT_EMOJI)
    _state.update { it.copy(recentEmoji = recent) }
    viewModelScope.launch { cache.write(RECENT_EMOJI_KEY, recent.joinToString(EMOJI_SEPARATOR)) }
    val live = session ?: return
    viewModelScope.launch {
      reactToMessage(live, messageId, emoji, this@ChatViewModel)
    }
  }

  /**
   * Кто прочёл сообщение. Уже загруженный список того же сообщения не перезапрашивается,
   * если не задан [force].
   */
  fun loadReaders(message: Message, force: Boolean = false) {
    val messageId = message.id ?: return
    val open = _state.value.readers
    if (!force && open != null && open.messageId == messageId && open.list != null) return
    _state.update { it.copy(readers = ReadersView(messageId)) }
    viewModelScope.launch {
      val result = chat.receipts.readers(eventId, messageId)
      _state.update { current ->
        // Пока шёл запрос, лист могли закрыть или открыть для другого сообщения.
        if (current.readers?.messageId != messageId) return@update current
        when (result) {
          is ApiResult.Success -> current.copy(readers = ReadersView(messageId, result.value))
          is ApiResult.Failure -> current.copy(readers = ReadersView(messageId, failed = true))
        }
      }
    }
  }

  /** Жалоба на сообщение; результат показывается тостом. */
  fun report(message: Message, reason: ReportReason) {
    val messageId = message.id ?: return
    viewModelScope.launch {
      val result = chat.report(messageId, reason)
      val toast = if (result is ApiResult.Success) ChatToast.Reported else ChatToast.Failed
      _state.update { it.copy(toast = toast) }
    }
  }

  /** Недавние эмодзи из кэша. */
  private suspend fun loadRecentEmoji() {
    val raw = cache.read(RECENT_EMOJI_KEY) ?: return
    val recent = raw.split(EMOJI_SEPARATOR).filter { it.isNotBlank() }
    if (recent.isNotEmpty()) _state.update { it.copy(recentEmoji = recent) }
  }

  /** Тост отрисован (см. [ChatUiState.toast]) — сбрасываем, чтобы тот же код показался ещё раз. */
  fun toastShown() {
    _state.update { it.copy(toast = null) }
  }

  companion object {
    /** С какой длины текста показывать счётчик символов. */
    const val COUNTER_FROM = 3800

    /** Наибольшая длина сообщения. */
    const val MAX_LENGTH = 4000

    /** Окно правки сообщения. */
    private val EDIT_WINDOW = 48.hours

    /** Ключ недавних эмодзи в кэше. */
    private const val RECENT_EMOJI_KEY = "chat_recent_emoji"

    /** Разделитель недавних эмодзи в кэше. */
    private const val EMOJI_SEPARATOR = "\n"

    /** Сколько недавних эмодзи хранить. */
    private const val MAX_RECENT_EMOJI = 8

    /** Код отказа в правке после закрытия окна правки. */
    private const val EDIT_WINDOW_CLOSED = "edit_window_closed"

    internal val REACTION_LIMITS = setOf("too_many_reactions", "too_many_distinct_reactions")
  }
}
