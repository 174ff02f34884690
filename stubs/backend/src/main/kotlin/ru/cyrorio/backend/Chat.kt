// Backend stand-in: event chats. REST (chat list, history, send, read cursor, readers, played
// flags, attachment tickets) and the WebSocket /v1/events/{id}/chat, which fans messages, edits,
// deletions, reactions, typing and read updates out to every member's open socket.
package ru.cyrorio.backend

import io.ktor.http.HttpHeaders
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.put
import io.ktor.server.websocket.webSocket
import io.ktor.websocket.CloseReason
import io.ktor.websocket.Frame
import io.ktor.websocket.close
import io.ktor.websocket.readText
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import ru.cyrorio.api.model.ChatAuthor
import ru.cyrorio.api.model.ChatMessage
import ru.cyrorio.api.model.ChatReaction
import ru.cyrorio.api.model.ChatReadState
import ru.cyrorio.api.model.ChatReader
import ru.cyrorio.api.model.ChatReply
import ru.cyrorio.api.model.ChatSummary
import ru.cyrorio.api.model.ChatSummaryEvent
import ru.cyrorio.api.model.CreateAttachmentRequest
import ru.cyrorio.api.model.CreateAttachmentResponse
import ru.cyrorio.api.model.ErrorCode
import ru.cyrorio.api.model.ListChatReaders200Response
import ru.cyrorio.api.model.ListChats200Response
import ru.cyrorio.api.model.MarkChatReadRequest
import ru.cyrorio.api.model.MessageAttachment
import ru.cyrorio.api.model.MessagePage
import ru.cyrorio.api.model.SendChatMessageRequest
import kotlin.time.Duration.Companion.hours

private const val MAX_BODY = 4000
private const val MAX_ATTACHMENTS = 10
private const val MAX_OWN_REACTIONS = 3
private const val MAX_DISTINCT_REACTIONS = 20
private const val MAX_SOCKETS = 5
private val EDIT_WINDOW = 48.hours

/** One frame on the chat socket, as the app's WsEnvelope reads it. */
@Serializable
data class Envelope(
    val type: String,
    val payload: JsonObject = JsonObject(emptyMap()),
    @SerialName("client_msg_id") val clientMsgId: String? = null,
)

private sealed interface Out
private class Text(val text: String) : Out
private class Close(val code: Short, val reason: String) : Out

/** An open chat socket; frames for it queue in [out] (filled under the lock, sent outside it). */
private class Conn(val userId: String, val eventId: String) {
    val out = Channel<Out>(Channel.UNLIMITED)
}

private val conns = mutableListOf<Conn>()

private fun Conn.send(type: String, payload: JsonObject, clientMsgId: String? = null) {
    out.trySend(Text(wire.encodeToString(Envelope.serializer(), Envelope(type, payload, clientMsgId))))
}

/** Sends a frame built per recipient to every socket of [eventId] but [except]. */
private fun fanOut(eventId: String, except: Conn? = null, build: (Conn) -> Pair<String, JsonObject>?) {
    conns.filter { it.eventId == eventId && it !== except }.forEach { c -> build(c)?.let { (t, p) -> c.send(t, p) } }
}

/** Closes every socket of [eventId] with [code] (4404 deleted, 4403 not a member). */
fun closeChat(eventId: String, code: Int) {
    conns.filter { it.eventId == eventId }.forEach { it.out.trySend(Close(code.toShort(), "closed")) }
}

fun closeChatFor(eventId: String, userId: String, code: Int) {
    conns.filter { it.eventId == eventId && it.userId == userId }.forEach { it.out.trySend(Close(code.toShort(), "closed")) }
}

fun User.chatAuthor() = ChatAuthor(id, username, name, avatarUrl(), deletionRequestedAt != null)

fun Att.toModel(viewer: String) = MessageAttachment(
    id = id, kind = wireEnum(kind), url = key?.takeIf { Store.uploads[it]?.bytes != null }?.let(::fileUrl),
    previewUrl = previewKey?.takeIf { Store.uploads[it]?.bytes != null }?.let(::fileUrl),
    fileName = fileName, mimeType = mime, sizeBytes = size, width = width, height = height, durationMs = durationMs,
    waveform = waveform, lat = lat, lon = lon, placeName = placeName,
    played = if (kind == "voice" || kind == "video_note") viewer in playedBy else null,
)

fun Msg.toModel(viewer: String): ChatMessage {
    val reply = replyToId?.let { Store.messages[it] }?.let { r ->
        val author = r.authorId?.let { Store.users[it] }
        ChatReply(
            messageId = r.id, authorName = author?.name.orEmpty(), authorIsDeleted = author?.deletionRequestedAt != null,
            body = if (r.deleted) "" else r.body, deleted = r.deleted, authorId = r.authorId,
            attachmentKind = r.attachmentIds.firstOrNull()?.let { Store.attachments[it] }?.let { wireEnum(it.kind) },
            sticker = r.sticker,
        )
    }
    return ChatMessage(
        id = id, eventId = eventId, kind = wireEnum(kind), body = if (deleted) "" else body,
        author = authorId?.let { user(it).chatAuthor() },
        reactions = if (deleted) emptyList() else reactions.filterValues { it.isNotEmpty() }.map { (emoji, who) -> ChatReaction(emoji, who.size, viewer in who) },
        attachments = if (deleted) emptyList() else attachmentIds.mapNotNull { Store.attachments[it]?.toModel(viewer) },
        createdAt = createdAt, editedAt = editedAt, deleted = deleted, replyTo = reply,
        systemKind = systemKind, systemData = systemData, sticker = if (deleted) null else sticker,
        clientMsgId = clientMsgId,
    )
}

private fun Msg.json(viewer: String): JsonElement = wire.encodeToJsonElement(ChatMessage.serializer(), toModel(viewer))

private fun messageFrame(m: Msg, viewer: String) = buildJsonObject { put("message", m.json(viewer)) }

private fun reactionsFrame(m: Msg) = buildJsonObject {
    put("message_id", m.id)
    putJsonArray("reactions") {
        m.reactions.filterValues { it.isNotEmpty() }.forEach { (emoji, who) ->
            add(buildJsonObject { put("emoji", emoji); put("count", who.size) })
        }
    }
}

private fun eventMessages(eventId: String) = Store.messages.values.filter { it.eventId == eventId }

/** A system line in the chat ("joined", "poll closed" ...), sent to every open socket. */
fun systemMessage(eventId: String, kind: String, data: Map<String, JsonElement>) {
    val m = Msg(newId("m"), eventId, "system", "", null, now())
    m.systemKind = kind
    m.systemData = data
    Store.messages[m.id] = m
    fanOut(eventId) { c -> "message.new" to messageFrame(m, c.userId) }
}

fun nameData(user: User): Map<String, JsonElement> = mapOf("user_name" to JsonPrimitive(user.name))

/** Creates [author]'s message, or returns the one already made for the same [clientMsgId]. */
private fun postMessage(
    e: EventRec, author: User, clientMsgId: String?, body: String, replyToId: String?, attachmentIds: List<String>,
    sticker: String?,
): Pair<Msg, Boolean> {
    clientMsgId?.let { id ->
        Store.messages.values.firstOrNull { it.eventId == e.id && it.authorId == author.id && it.clientMsgId == id }
            ?.let { return it to false }
    }
    val text = body.trim()
    if (text.length > MAX_BODY) invalid(ErrorCode.message_too_long)
    if (sticker != null && (text.isNotEmpty() || attachmentIds.isNotEmpty())) invalid(ErrorCode.sticker_alone)
    if (text.isEmpty() && attachmentIds.isEmpty() && sticker == null) invalid(ErrorCode.message_empty)
    if (attachmentIds.size > MAX_ATTACHMENTS) invalid(ErrorCode.too_many_attachments)
    if (replyToId != null && Store.messages[replyToId]?.eventId != e.id) invalid(ErrorCode.reply_not_found)
    val atts = attachmentIds.map { id ->
        Store.attachments[id]?.takeIf {
            it.eventId == e.id && it.uploaderId == author.id && it.messageId == null &&
                (it.kind == "location" || Store.uploads[it.key]?.bytes != null)
        } ?: invalid(ErrorCode.message_attachment_not_found)
    }
    val m = Msg(newId("m"), e.id, "text", text, author.id, now())
    m.replyToId = replyToId
    m.sticker = sticker
    m.clientMsgId = clientMsgId
    m.attachmentIds = atts.map { it.id }
    atts.forEach { it.messageId = m.id }
    // Photos and videos sent to the chat join the event's shared album (the app reloads it on them).
    atts.filter { it.kind in setOf("image", "video") }.forEach { a -> AlbumRec(newId("l"), e.id, a.id, author.id, m.id, now()).also { Store.album[it.id] = it } }
    Store.messages[m.id] = m
    e.members[author.id]?.let { me -> if (me.readUpTo == null || me.readUpTo!! < m.id) me.readUpTo = m.id }
    return m to true
}

private fun markRead(e: EventRec, user: User, messageId: String) {
    val m = Store.messages[messageId]?.takeIf { it.eventId == e.id } ?: notFound(ErrorCode.message_not_found)
    val member = e.member(user)
    if (member.readUpTo == null || member.readUpTo!! < m.id) {
        member.readUpTo = m.id
        member.readAt = now()
        fanOut(e.id) { c ->
            if (c.userId == user.id) null else "read.updated" to buildJsonObject { put("user_id", user.id); put("message_id", m.id) }
        }
    }
}

private fun ownMessage(e: EventRec, user: User, payload: JsonObject): Msg {
    val m = payload.str("message_id")?.let { Store.messages[it] }?.takeIf { it.eventId == e.id && !it.deleted }
        ?: notFound(ErrorCode.message_not_found)
    if (m.authorId != user.id) forbidden(ErrorCode.not_author)
    return m
}

/** One frame from [conn]; runs under the lock. */
private fun handle(conn: Conn, env: Envelope) {
    val user = user(conn.userId)
    val e = event(conn.eventId)
    e.member(user)
    val p = env.payload
    when (env.type) {
        "ping" -> conn.send("pong", JsonObject(emptyMap()))
        "typing" -> fanOut(e.id, conn) { c -> if (c.userId == user.id) null else "typing" to buildJsonObject { put("user_id", user.id) } }
        "read" -> markRead(e, user, p.str("message_id").orEmpty())
        "message.send" -> {
            val ids = (p["attachments"] as? JsonArray)?.map { it.jsonPrimitive.content }.orEmpty()
            val (m, fresh) = postMessage(e, user, env.clientMsgId, p.str("body").orEmpty(), p.str("reply_to_id"), ids, p.str("sticker"))
            conn.send("message.ack", messageFrame(m, user.id), env.clientMsgId)
            if (fresh) fanOut(e.id, conn) { c -> "message.new" to messageFrame(m, c.userId) }
        }
        "message.edit" -> {
            val m = ownMessage(e, user, p)
            if (now() - m.createdAt > EDIT_WINDOW) invalid(ErrorCode.edit_window_closed)
            val text = p.str("body").orEmpty().trim()
            if (text.isEmpty() && m.attachmentIds.isEmpty()) invalid(ErrorCode.message_empty)
            if (text.length > MAX_BODY) invalid(ErrorCode.message_too_long)
            m.body = text
            m.editedAt = now()
            fanOut(e.id) { c -> "message.updated" to messageFrame(m, c.userId) }
        }
        "message.delete" -> {
            val m = ownMessage(e, user, p)
            m.deleted = true
            fanOut(e.id) { _ -> "message.deleted" to buildJsonObject { put("message_id", m.id) } }
        }
        "reaction.toggle" -> {
            val m = p.str("message_id")?.let { Store.messages[it] }?.takeIf { it.eventId == e.id && !it.deleted }
                ?: notFound(ErrorCode.message_not_found)
            val emoji = p.str("emoji")?.takeIf { it.isNotBlank() && it.length <= 16 } ?: invalid(ErrorCode.invalid_emoji)
            val who = m.reactions[emoji]
            if (who != null && user.id in who) {
                who.remove(user.id)
                if (who.isEmpty()) m.reactions.remove(emoji)
            } else {
                if (m.reactions.values.count { user.id in it } >= MAX_OWN_REACTIONS) invalid(ErrorCode.too_many_reactions)
                if (who == null && m.reactions.size >= MAX_DISTINCT_REACTIONS) invalid(ErrorCode.too_many_distinct_reactions)
                m.reactions.getOrPut(emoji) { linkedSetOf() }.add(user.id)
            }
            conn.send("reaction.updated", reactionsFrame(m), env.clientMsgId)
            fanOut(e.id, conn) { _ -> "reaction.updated" to reactionsFrame(m) }
        }
        else -> invalid(ErrorCode.bad_request)
    }
}

private fun closeCode(f: ApiFail): Short = when (f.code) {
    ErrorCode.token_expired -> 4003
    ErrorCode.event_not_found -> 4404
    ErrorCode.not_member -> 4403
    ErrorCode.rate_limited -> 4429
    else -> 4001
}.toShort()

fun Route.chatRoutes() {
    get("/v1/chats") {
        call.reply {
            val me = call.me()
            val chats = myEvents(me).map { e ->
                val last = eventMessages(e.id).lastOrNull()
                val member = e.members.getValue(me.id)
                val unread = eventMessages(e.id).filter {
                    !it.deleted && it.authorId != null && it.authorId != me.id && (member.readUpTo == null || it.id > member.readUpTo!!)
                }
                ChatSummary(
                    event = ChatSummaryEvent(
                        e.id, e.title, if (e.cancelled) ChatSummaryEvent.Status.cancelled else ChatSummaryEvent.Status.active,
                        e.startsAt, e.endsAt, e.timezone, e.cover(),
                    ),
                    lastMessage = last?.toModel(me.id), unreadCount = unread.size,
                    unreadMentions = me.username?.let { u -> unread.count { "@$u" in it.body } } ?: 0,
                    muted = member.muted, activityAt = last?.createdAt ?: e.createdAt,
                )
            }.sortedByDescending { it.activityAt }
            val (items, next) = call.page(chats, 50)
            ListChats200Response(items, next)
        }
    }
    get("/v1/events/{id}/messages") {
        call.reply {
            val (me, e) = call.memberEvent()
            val before = call.query("cursor")
            val limit = call.query("limit")?.toIntOrNull()?.coerceIn(1, 200) ?: 50
            val older = eventMessages(e.id).filter { before == null || it.id < before }.reversed()
            val items = older.take(limit)
            MessagePage(items.map { it.toModel(me.id) }, if (older.size > limit) items.last().id else null)
        }
    }
    post("/v1/events/{id}/messages") {
        val req = call.body<SendChatMessageRequest>()
        call.reply {
            val (me, e) = call.memberEvent()
            val (m, fresh) = postMessage(e, me, req.clientMsgId, req.body.orEmpty(), req.replyToId, req.attachments.orEmpty(), null)
            if (fresh) fanOut(e.id) { c -> "message.new" to messageFrame(m, c.userId) }
            m.toModel(me.id)
        }
    }
    post("/v1/events/{id}/read") {
        val req = call.body<MarkChatReadRequest>()
        call.reply { markRead(event(call.path("id")), call.me(), req.messageId); Unit }
    }
    get("/v1/events/{id}/read-state") {
        call.reply {
            val (me, e) = call.memberEvent()
            ChatReadState(e.members.values.filter { it.userId != me.id }.mapNotNull { it.readUpTo }.maxOrNull())
        }
    }
    get("/v1/events/{id}/messages/{mid}/readers") {
        call.reply {
            val (me, e) = call.memberEvent()
            val m = Store.messages[call.path("mid")]?.takeIf { it.eventId == e.id } ?: notFound(ErrorCode.message_not_found)
            val readers = e.members.values.filter { it.userId != m.authorId && it.readUpTo != null && it.readUpTo!! >= m.id }
            val (items, next) = call.page(readers, 100)
            ListChatReaders200Response(items.map { ChatReader(user(it.userId).chatAuthor(), it.readAt) }, next)
        }
    }
    put("/v1/events/{id}/attachments/{aid}/played") {
        call.reply {
            val (me, e) = call.memberEvent()
            val a = Store.attachments[call.path("aid")]?.takeIf { it.eventId == e.id } ?: notFound(ErrorCode.attachment_not_found)
            a.playedBy += me.id
            Unit
        }
    }
    post("/v1/attachments") {
        val req = call.body<CreateAttachmentRequest>()
        call.reply {
            val me = call.me()
            val e = event(req.eventId)
            e.member(me)
            if (req.kind == CreateAttachmentRequest.Kind.unknown_default_open_api) invalid(ErrorCode.invalid_attachment_kind)
            val a = Att(newId("t"), e.id, me.id, req.kind.value, now())
            a.fileName = req.fileName
            a.mime = req.mimeType
            a.size = req.sizeBytes
            a.width = req.width
            a.height = req.height
            a.durationMs = req.durationMs
            a.waveform = req.waveform
            a.lat = req.lat
            a.lon = req.lon
            a.placeName = req.placeName
            if (a.kind == "location") {
                if (a.lat == null || a.lon == null) invalid(ErrorCode.invalid_location)
            } else {
                val size = req.sizeBytes ?: invalid(ErrorCode.file_required)
                if (size <= 0) invalid(ErrorCode.file_required)
                if (size > MAX_FILE) fail(io.ktor.http.HttpStatusCode.PayloadTooLarge, ErrorCode.file_too_large)
                if ((a.kind == "voice" || a.kind == "video_note" || a.kind == "video") && req.durationMs == null) {
                    invalid(ErrorCode.duration_required)
                }
                a.key = newUpload(me.id, "attachment", req.mimeType ?: "application/octet-stream", size).key
                if (req.hasPreview == true) {
                    val preview = req.previewSizeBytes ?: invalid(ErrorCode.invalid_preview_size)
                    a.previewKey = newUpload(me.id, "preview", "image/jpeg", preview).key
                }
            }
            Store.attachments[a.id] = a
            val upload = a.key?.let { Store.uploads[it] }
            val preview = a.previewKey?.let { Store.uploads[it] }
            CreateAttachmentResponse(
                a.id, UPLOAD_TTL_SECONDS, upload?.let { fileUrl(it.key) }, upload?.headers(),
                preview?.let { fileUrl(it.key) }, preview?.headers(),
            )
        }
    }
    webSocket("/v1/events/{id}/chat") {
        val header = call.request.headers[HttpHeaders.Authorization]
        val eventId = call.parameters["id"]!!
        val conn = try {
            tx {
                val user = bearer(header)
                event(eventId).member(user)
                if (conns.count { it.userId == user.id && it.eventId == eventId } >= MAX_SOCKETS) {
                    fail(io.ktor.http.HttpStatusCode.TooManyRequests, ErrorCode.rate_limited)
                }
                Conn(user.id, eventId).also { c ->
                    conns += c
                    fanOut(eventId, c) { _ -> "presence" to buildJsonObject { put("user_id", user.id); put("online", true) } }
                }
            }
        } catch (f: ApiFail) {
            close(CloseReason(closeCode(f), f.code.value))
            return@webSocket
        }
        val pump = launch {
            for (o in conn.out) {
                when (o) {
                    is Text -> outgoing.send(Frame.Text(o.text))
                    is Close -> { close(CloseReason(o.code, o.reason)); break }
                }
            }
        }
        try {
            for (frame in incoming) {
                if (frame !is Frame.Text) continue
                val env = runCatching { wire.decodeFromString(Envelope.serializer(), frame.readText()) }.getOrNull() ?: continue
                tx {
                    try {
                        handle(conn, env)
                    } catch (f: ApiFail) {
                        if (f.code == ErrorCode.not_member || f.code == ErrorCode.event_not_found) {
                            conn.out.trySend(Close(closeCode(f), f.code.value))
                        } else {
                            conn.send("error", buildJsonObject { put("code", f.code.value); put("message", f.message) }, env.clientMsgId)
                        }
                    }
                }
            }
        } finally {
            tx {
                conns -= conn
                fanOut(eventId) { _ -> "presence" to buildJsonObject { put("user_id", conn.userId); put("online", false) } }
            }
            conn.out.close()
            pump.cancel()
        }
    }
}
