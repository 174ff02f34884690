package ru.cyrorio.app.feature.chat

import kotlin.time.Clock
import kotlin.time.Duration.Companion.seconds
import kotlin.time.Instant
import kotlin.uuid.Uuid
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.cyrorio.app.core.analytics.Track
import ru.cyrorio.app.core.network.ApiError
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.Page
import ru.cyrorio.app.feature.album.AlbumNews

/**
 * Keeps one open chat in step with the server.
 *
 * It owns the merged timeline, paging back through history, sending with optimistic local
 * echo, and folding in the live socket frames. When the socket comes online, [onOnline]
 * re-sends pending messages and catches up with what was posted in the meantime.
 */
@OptIn(kotlin.uuid.ExperimentalUuidApi::class)
class ChatSession(
    private val eventId: String,
    private val myId: String,
    private val repository: ChatRepository,
    private val scope: CoroutineScope,
    private val clock: Clock = Clock.System,
    private val newId: () -> String = { Uuid.random().toString() },
) {
    private val socket = repository.socket(eventId)

    internal val mutableState = MutableStateFlow(ChatSessionState())
    val state: StateFlow<ChatSessionState> = mutableState.asStateFlow()

    /** One-shot notices for the screen; each is consumed once. */
    private val noticeChannel = Channel<ChatNotice>(Channel.BUFFERED)
    val notices: Flow<ChatNotice> = noticeChannel.receiveAsFlow()

    /** The next page to fetch when paging back, `null` once the beginning is reached. */
    private var olderCursor: String? = null

    /** The newest message id already reported as read. */
    private var lastReadId: String? = null

    /** Serialises history fetches. */
    private val historyLock = Mutex()

    /** Reactions sent but not yet acknowledged — so a lost or refused one can be rolled back. */
    private val pendingReactions = mutableMapOf<String, Pair<String, String>>() // clientMsgId -> messageId,emoji

    /** Client ids the reader discarded — an ack for one of them is deleted, not shown. */
    private val discarded = mutableSetOf<String>()

    /** Auto-clears "someone is typing" after a few silent seconds. */
    private val typingTimers = mutableMapOf<String, Job>()

    /** Throttles our own typing signal — at most one every few seconds. */
    private var lastTypingSentAt: Instant = Instant.DISTANT_PAST

    /** Client ids of pending messages held back from sending until [attach] supplies them. */
    private val drafts = mutableSetOf<String>()

    /** Loads history and starts the live socket. */
    fun start() {
        scope.launch {
            catchUp()
            refreshReadState()
        }
        // Mirrors the socket's connection state into the screen state.
        scope.launch { socket.state.collect(ChatSessionStateCollector(this@ChatSession)) }
        scope.launch {
            // The block runs each time the socket comes online, not just once.
            socket.run(onFrame = { ChatSessionEnvelopeHandler(this@ChatSession)(it) }, onOnline = ChatSessionOnOnline(this@ChatSession))
        }
    }

    /** Wakes the socket and, once history is loaded, catches up again. */
    fun wake() {
        scope.launch { socket.wake() }
        // Before the first load, start's own catch-up is still pending, so only the socket is
        // woken.
        if (!state.value.loaded) return
        scope.launch {
            catchUp()
            refreshReadState()
        }
    }

    /** Re-reads the newest history pages while the socket keeps running. */
    fun reload() {
        scope.launch { catchUp() }
    }

    /** Adds [body] as an optimistic local message and sends it. */
    fun send(body: String, replyToId: String? = null) {
        Track.event("chat_message", "kind" to "text", "reply" to (replyToId != null))
        val message = addPending(body, replyToId)
        scope.launch { transmit(message) }
    }

    /** Sends [sticker] as a standalone message. */
    fun sendSticker(sticker: String, replyToId: String? = null) {
        Track.event("chat_message", "kind" to "sticker", "reply" to (replyToId != null))
        val message = addPending(body = "", replyToId = replyToId, sticker = sticker)
        scope.launch { transmit(message) }
    }

    /**
     * Makes an optimistic message visible and keeps it out of the send queue.
     *
     * It is sent only once [attach] supplies its attachments.
     */
    fun draft(body: String, replyToId: String? = null): String {
        val message = addPending(body, replyToId)
        // addPending always sets a client id, so this is never empty here.
        val clientMsgId = message.clientMsgId.orEmpty()
        drafts.add(clientMsgId)
        return clientMsgId
    }

    /** Gives a draft its uploaded attachments and sends it. */
    fun attach(clientMsgId: String, attachmentIds: List<String>, kind: AttachmentKind = AttachmentKind.Image) {
        // Removed before sending so onOnline's resend filter no longer skips it.
        drafts.remove(clientMsgId)
        // Only id and kind are known at this point. The other fields stay null until the server's
        // copy is merged over this one.
        val attachments = attachmentIds.map { Attachment(it, kind, null, null, null, null, null, null, null, null, null, null) }
        update { current ->
            current.copy(timeline = current.timeline.mapPending(clientMsgId) { it.copy(attachments = attachments) })
        }
        // Re-read after the update so the message sent carries the new attachments. If it is no
        // longer pending (discarded or already confirmed), nothing is sent.
        val message = state.value.timeline.pending.firstOrNull { it.clientMsgId == clientMsgId } ?: return
        scope.launch { transmit(message) }
    }

    /** Marks a draft that will never be sent, keeping it on screen until the reader dismisses it. */
    fun failDraft(clientMsgId: String) {
        // The id stays in drafts, so retry only flips the status back and never sends it.
        update { it.copy(timeline = it.timeline.withStatus(clientMsgId, SendStatus.Failed)) }
    }

    /** Whether a bubble belongs to a message still being uploaded. */
    fun isDraft(clientMsgId: String): Boolean = clientMsgId in drafts

    /** Puts a message back on screen as a draft, unless the timeline already holds it. */
    fun restoreDraft(message: Message, failed: Boolean) {
        val clientMsgId = message.clientMsgId ?: return
        // Only confirmed messages are checked. A matching pending bubble does not stop a second
        // one from being added.
        if (state.value.timeline.messages.any { it.clientMsgId == clientMsgId }) return
        drafts.add(clientMsgId)
        val status = if (failed) SendStatus.Failed else SendStatus.Sending
        update { it.copy(timeline = it.timeline.addPending(message.copy(status = status))) }
    }

    /** Clears a draft and merges its confirmed message into the timeline. */
    fun confirm(message: Message) {
        // orEmpty keeps this a no-op for a message without a client id.
        drafts.remove(message.clientMsgId.orEmpty())
        mergeOne(message)
    }

    /** Adds an optimistic pending message to the timeline; sending is up to the caller. */
    private fun addPending(body: String, replyToId: String?, sticker: String? = null): Message {
        val clientMsgId = newId()
        val message = Message(
            id = null,
            clientMsgId = clientMsgId,
            author = ChatAuthor(myId, "", null, null, false),
            body = body,
            sticker = sticker,
            createdAt = clock.now(),
            status = SendStatus.Sending,
            replyTo = replyToId?.let { state.value.timeline.find(it)?.toReplyPreview() },
        )
        update { it.copy(timeline = it.timeline.addPending(message)) }
        return message
    }

    /** Re-sends a pending message. */
    fun retry(clientMsgId: String) {
        if (clientMsgId in drafts) {
            // Drafts are sent by [attach], so only the status changes here.
            update { it.copy(timeline = it.timeline.withStatus(clientMsgId, SendStatus.Sending)) }
            // The draft stays in drafts, so onOnline will not resend it either.
            return
        }
        val message = state.value.timeline.pending.firstOrNull { it.clientMsgId == clientMsgId } ?: return
        update { it.copy(timeline = it.timeline.withStatus(clientMsgId, SendStatus.Sending)) }
        scope.launch { transmit(message) }
    }

    /**
     * Removes a pending message without sending it.
     *
     * The id is remembered as discarded, so an ack that still arrives for it leads to a delete
     * instead of bringing the bubble back.
     */
    fun discard(clientMsgId: String) {
        // This session never transmits an id while it sits in drafts, so no ack can arrive for one
        // and it needs no entry in discarded.
        if (clientMsgId !in drafts) discarded.add(clientMsgId)
        drafts.remove(clientMsgId)
        update { it.copy(timeline = it.timeline.dropPending(clientMsgId)) }
    }

    /** Edits one of our own messages by [messageId]. */
    suspend fun edit(messageId: String, body: String): Boolean =
        socket.send(OutgoingFrames.edit(newId(), messageId, body))

    /** Deletes one of our own messages by [messageId]. */
    suspend fun delete(messageId: String): Boolean =
        socket.send(OutgoingFrames.delete(newId(), messageId))

    /** Marks a voice note as played. */
    fun markPlayed(attachmentId: String) {
        update { it.copy(timeline = it.timeline.markPlayed(attachmentId)) }
    }

    /** Sends a reaction toggling [emoji] on [messageId]; optimistic, rolled back on failure. */
    suspend fun toggleReaction(messageId: String, emoji: String): Boolean {
        val clientMsgId = newId()
        pendingReactions[clientMsgId] = messageId to emoji
        update { it.copy(timeline = it.timeline.toggleMyReaction(messageId, emoji)) }
        val sent = socket.send(OutgoingFrames.reaction(clientMsgId, messageId, emoji))
        // Only a send that could not go out is rolled back here. A reaction the server refuses
        // comes back as an Error frame and is rolled back in refused.
        if (!sent) rollbackReaction(clientMsgId)
        return sent
    }

    /**
     * Tells the server we've seen up to [messageId], over the live socket, falling back to REST
     * when the socket can't send. Ids not newer than the last one reported are ignored.
     */
    fun markRead(messageId: String) {
        val lastRead = lastReadId
        // Ids are compared as strings, so this relies on message ids sorting in posting order.
        // lastReadId moves before the send, so a repeat call with the same id is skipped even
        // while that send is still in flight.
        if (lastRead != null && messageId <= lastRead) return
        lastReadId = messageId
        scope.launch {
            val sent = socket.send(OutgoingFrames.read(messageId))
            if (!sent) repository.markRead(eventId, messageId)
        }
    }

    /** Announces that we're typing — throttled. */
    fun typing() {
        val now = clock.now()
        // Starting from DISTANT_PAST, the first call always sends. If a signal goes out at 0s,
        // calls at 1s and 2s are skipped and the next one goes out at 3s.
        if (now - lastTypingSentAt < TYPING_THROTTLE) return
        lastTypingSentAt = now
        scope.launch { socket.send(OutgoingFrames.typing) }
    }

    /** Pages backwards through history for earlier messages. */
    fun loadOlder() {
        scope.launch { fetchOlder() }
    }

    /**
     * Keeps paging back through history until [found] accepts the loaded messages, the
     * beginning is reached, a page fails, or [MAX_SEEK_PAGES] pages were fetched.
     */
    suspend fun loadOlderUntil(found: (List<Message>) -> Boolean) {
        var pages = 0
        // found is checked before every fetch, so an already loaded match costs no request. pages
        // counts successful fetches only.
        while (!found(state.value.timeline.messages) && olderCursor != null
            && pages < MAX_SEEK_PAGES && fetchOlder()
        ) pages++
    }

    private suspend fun fetchOlder(): Boolean {
        val cursor = olderCursor ?: return false
        // Returning false here also ends loadOlderUntil, because a fetch already in progress
        // counts as a stop.
        if (state.value.loadingOlder) return false
        update { it.copy(loadingOlder = true) }
        // The lock is shared with catchUp, so an older page waits while the newest window is being
        // rebuilt.
        val result = historyLock.withLock { repository.history(eventId, cursor) }
        update { current ->
            when (result) {
                is ApiResult.Failure -> current.copy(loadingOlder = false)
                is ApiResult.Success -> {
                    // MutableStateFlow.update may run this transform more than once under
                    // contention. Assigning the same cursor again is harmless.
                    olderCursor = result.value.nextCursor
                    current.copy(
                        timeline = current.timeline.merge(result.value.items, fromHistory = true),
                        loadingOlder = false,
                        olderEndReached = result.value.nextCursor == null,
                    )
                }
            }
        }
        return result is ApiResult.Success
    }

    // --- Lifecycle -------------------------------------------------------------

    /** Re-sends queued messages and catches up with what was posted while we were away. */
    internal suspend fun onOnline() {
        // Unacknowledged reactions are forgotten on reconnect.
        pendingReactions.clear()
        // Takes a snapshot before sending. Failed messages wait for retry, and drafts wait for
        // attach.
        state.value.timeline.pending
            .filter { it.status == SendStatus.Sending && it.clientMsgId !in drafts }
            .forEach { transmit(it) }
        // On the first connect, start() has already launched a full catch-up, so the tail page is
        // only fetched on reconnects.
        val reconnected = wasOnline
        wasOnline = true
        catchUp(tail = reconnected)
        refreshReadState()
    }

    /** Fetches the other side's read position over REST. */
    private suspend fun refreshReadState() {
        val result = repository.receipts.readState(eventId)
        if (result is ApiResult.Success) result.value?.let(::readUpTo)
    }

    private suspend fun transmit(message: Message) {
        val clientMsgId = message.clientMsgId ?: return
        socket.send(
            OutgoingFrames.send(
                clientMsgId = clientMsgId,
                body = message.body,
                replyToId = message.replyTo?.messageId,
                attachmentIds = message.attachments.map { it.id },
                sticker = message.sticker,
            ),
        )
    }

    // Stays false until the first time the socket comes online, which lets onOnline tell a first
    // connect from a reconnect.
    private var wasOnline = false

    /**
     * Catches up with the room's newest history.
     *
     * Pages backwards until a page reaches the newest message already held, at most
     * [MAX_CATCH_UP_PAGES] pages; a deeper gap replaces the window with what arrived. With
     * [tail], an already loaded timeline also merges the page after the last one read.
     */
    private suspend fun catchUp(tail: Boolean = true) {
        historyLock.withLock {
            val hadHistory = state.value.loaded
            val newestKnown = if (hadHistory) state.value.timeline.newestId else null

            // Walk pages until we reach messages we already have — but only so far.
            val collected = mutableListOf<Message>()
            var cursor: String? = null
            var page: Page<Message>
            var pages = 0
            while (true) {
                val result = repository.history(eventId, cursor)
                // A failed page drops everything collected so far and leaves the timeline
                // untouched.
                page = when (result) {
                    is ApiResult.Failure -> {
                        // Only fails the screen when nothing is loaded yet.
                        failed(result.error)
                        return
                    }
                    is ApiResult.Success -> result.value
                }
                collected.addAll(page.items)
                val reachedKnown = newestKnown == null ||
                    page.items.any { it.id != null && it.id <= newestKnown }
                if (reachedKnown || page.nextCursor == null) break
                // pages counts pages already passed, so this fires on the fifth fetch. Pages 0 to
                // 4 give at most MAX_CATCH_UP_PAGES requests before the gap is left open.
                if (pages == MAX_CATCH_UP_PAGES - 1) {
                    // Too deep a gap: keep what arrived and leave the gap open.
                    caughtUp(collected, page, gap = true, first = !hadHistory)
                    return
                }
                cursor = page.nextCursor
                pages++
            }
            caughtUp(collected, page, gap = false, first = !hadHistory)
            // Merges one more page along the same backward cursor, past the page that reached
            // known messages. It runs only on a catch-up over an existing timeline, never on the
            // first load.
            if (hadHistory && tail) fillRecent(page.nextCursor)
        }
    }

    /** Merges the history page at [cursor] into the timeline. */
    private suspend fun fillRecent(cursor: String?) {
        cursor ?: return
        val result = repository.history(eventId, cursor)
        if (result !is ApiResult.Success) return
        update { it.copy(timeline = it.timeline.merge(result.value.items, fromHistory = true)) }
    }

    private fun caughtUp(collected: List<Message>, page: Page<Message>, gap: Boolean, first: Boolean) {
        // The older-cursor must describe what we hold: after a gap, paging resumes below the
        // pages just fetched.
        if (first || gap) olderCursor = page.nextCursor
        update { current ->
            // A gap means the window below was replaced, not extended.
            val timeline = if (gap) ChatTimeline(current.timeline.pending) else current.timeline
            current.copy(
                timeline = timeline.merge(collected, fromHistory = true),
                loaded = true,
                loadError = null,
                olderEndReached = if (first || gap) page.nextCursor == null else current.olderEndReached,
            )
        }
    }

    /** Shows [error] only when nothing has been loaded yet. */
    private fun failed(error: ApiError) {
        update { if (it.loaded) it else it.copy(loadError = error) }
    }

    // --- Inbound folding ---------------------------------------------------------------

    /** Tells the album that a message with photos or videos changed. */
    private fun tellAlbum(message: Message) {
        if (message.attachments.none { it.kind == AttachmentKind.Image || it.kind == AttachmentKind.Video }) return
        AlbumNews.changed(eventId)
    }

    internal fun apply(frame: ChatFrame) {
        when (frame) {
            is ChatFrame.New -> {
                // Cancels that author's timer and clears them from typing at once, instead of
                // waiting out TYPING_SHOWN.
                frame.message.author?.id?.let { stopTyping(it) } // they spoke, so they're not typing
                // A late New frame for a discarded id is not shown, but the album is still told.
                if (frame.message.clientMsgId !in discarded) mergeOne(frame.message)
                tellAlbum(frame.message)
            }
            is ChatFrame.Ack -> {
                if (frame.clientMsgId in discarded) {
                    // Accepted after the reader discarded it: delete it again.
                    val id = frame.message.id
                    if (id != null) {
                        // The delete frame gets a fresh client id of its own. The discarded id
                        // stays in the set, so a repeated ack sends another delete.
                        scope.launch { socket.send(OutgoingFrames.delete(newId(), id)) }
                    }
                } else {
                    // Carry the client id so the accepted message takes the pending bubble's place.
                    mergeOne(frame.message.copy(clientMsgId = frame.clientMsgId))
                    tellAlbum(frame.message)
                }
            }
            is ChatFrame.Updated -> mergeEdited(frame.message)
            is ChatFrame.Deleted -> {
                // Tell the album about the message before it is marked deleted.
                state.value.timeline.find(frame.messageId)?.let { tellAlbum(it) }
                update { it.copy(timeline = it.timeline.markDeleted(frame.messageId)) }
            }
            is ChatFrame.Reactions -> {
                // Removed before the check below, so our own acknowledged reaction no longer holds
                // back its counts.
                frame.clientMsgId?.let { pendingReactions.remove(it) } // the server accepted it
                // While a reaction on this message is still pending, keep the optimistic state.
                if (pendingReactions.values.any { it.first == frame.messageId }) return
                update { it.copy(timeline = it.timeline.withReactions(frame.messageId, frame.counts)) }
            }
            is ChatFrame.Typing, is ChatFrame.Read -> fromOthers(frame)
            is ChatFrame.Presence -> Unit
            is ChatFrame.Error -> refused(frame)
        }
    }

    /** Folds a frame about somebody other than us; our own echo is dropped. */
    private fun fromOthers(frame: ChatFrame) {
        when (frame) {
            is ChatFrame.Typing -> startTyping(frame.userId)
            is ChatFrame.Read ->
                // Our own read position is not the other side's.
                if (frame.userId != myId) readUpTo(frame.messageId)
            else -> Unit
        }
    }

    /** Moves the other side's read position forward, never back — frames can arrive out of order. */
    private fun readUpTo(messageId: String) {
        update {
            val current = it.othersReadUpTo
            // Another string comparison. The position only moves to an id that sorts after the
            // current one.
            if (current != null && current >= messageId) it else it.copy(othersReadUpTo = messageId)
        }
    }

    private fun mergeEdited(message: Message) {
        // An edited message keeps the viewer's own fields from the copy we already hold.
        val existing = state.value.timeline.messages.find { it.id == message.id }
        // Without a held copy, the frame's message is merged as it arrived.
        val carried = if (existing != null) message.keepingViewerFields(existing) else message
        mergeOne(carried)
    }

    private fun mergeOne(message: Message) = update { it.copy(timeline = it.timeline.merge(listOf(message))) }

    private fun update(transform: (ChatSessionState) -> ChatSessionState) = mutableState.update(transform)

    private fun refused(error: ChatFrame.Error) {
        // A refused reaction is rolled back; a refused message is marked failed.
        val clientMsgId = error.clientMsgId
        // A client id is looked up among reactions first. Any other id is treated as a message and
        // marked failed.
        if (clientMsgId != null && clientMsgId in pendingReactions) rollbackReaction(clientMsgId)
        else if (clientMsgId != null) update { it.copy(timeline = it.timeline.withStatus(clientMsgId, SendStatus.Failed)) }
        // trySend never suspends. If the buffer is full, the notice is dropped.
        noticeChannel.trySend(if (error.code == ChatSession.RATE_LIMITED) ChatNotice.TooFast else ChatNotice.Refused(error.code, error.message))
    }

    private fun rollbackReaction(clientMsgId: String) {
        val (messageId, emoji) = pendingReactions.remove(clientMsgId) ?: return
        update { it.copy(timeline = it.timeline.toggleMyReaction(messageId, emoji)) } // toggling again undoes it
    }

    // --- Typing presence ------------------------------------------------------

    private fun startTyping(userId: String) {
        if (userId == myId) return
        // A new signal restarts the countdown, so someone stays shown while signals keep arriving
        // less than TYPING_SHOWN apart.
        typingTimers.remove(userId)?.cancel()
        update { it.copy(typing = it.typing + userId) }
        typingTimers[userId] = scope.launch {
            delay(TYPING_SHOWN)
            stopTyping(userId)
        }
    }

    private fun stopTyping(userId: String) {
        typingTimers.remove(userId)?.cancel()
        update { it.copy(typing = it.typing - userId) }
    }

    private companion object {
        /** Error code the server sends when messages arrive too fast. */
        const val RATE_LIMITED = "rate_limited"

        /** How many history pages one catch-up reads before leaving a gap open. */
        const val MAX_CATCH_UP_PAGES = 5

        /** How many older pages [loadOlderUntil] fetches at most. */
        const val MAX_SEEK_PAGES = 10

        /** Minimum time between two of our own typing signals. */
        val TYPING_THROTTLE = 3.seconds

        /** How long someone shows as typing without a new signal. */
        val TYPING_SHOWN = 5.seconds
    }
}
