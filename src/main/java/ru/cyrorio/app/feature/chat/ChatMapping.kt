/*
 * Converts API chat models into the client's chat state: a ChatMessage becomes a Message with its
 * author, reply preview, attachments and reactions, and a ChatSummary becomes a list card that
 * reuses toMessage for its last message. For system messages, the loosely typed systemData JSON is
 * read through small helpers that accept only JSON strings, and the result is turned into a
 * SystemEvent variant. Unrecognised attachment kinds or system kinds map to Unknown values, so
 * mapping does not fail on them. Every function is a pure conversion with no shared state.
 */
package ru.cyrorio.app.feature.chat

import kotlin.time.Instant
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import ru.cyrorio.api.model.ChatMessage
import ru.cyrorio.api.model.ChatSummary
import ru.cyrorio.api.model.ChatSummaryEvent
import ru.cyrorio.api.model.MessageAttachment
import ru.cyrorio.app.core.designsystem.toLook

// Перевод облачных моделей [ChatMessage] / [ChatSummary] в клиентское состояние чата.

/** [ChatMessage] → [Message] (клиентская модель отрисовки). */
fun ChatMessage.toMessage(): Message = Message(
    id = id,
    clientMsgId = clientMsgId,
    author = author?.toAuthor(),
    body = body,
    replyTo = replyTo?.let {
        // The reply's nullable attachment kind stays null when absent. The API's authorIsDeleted
        // becomes authorDeleted on the preview.
        ReplyPreview(
            messageId = it.messageId,
            authorName = it.authorName,
            authorDeleted = it.authorIsDeleted,
            body = it.body,
            deleted = it.deleted,
            authorId = it.authorId,
            // Вид вложения ответа переводится в клиентский enum так же,
            // как у основных вложений.
            attachmentKind = it.attachmentKind?.let { kind -> attachmentKindOf(kind.value) },
            sticker = it.sticker,
        )
    },
    attachments = attachments.map { it.toAttachment() },
    reactions = reactions.map { Reaction(emoji = it.emoji, count = it.count, mine = it.me) },
    createdAt = createdAt,
    editedAt = editedAt,
    deleted = deleted,
    system = if (kind == ChatMessage.Kind.system) systemEvent() else null,
    sticker = sticker,
    unsupported = kind == ChatMessage.Kind.unknown_default_open_api,
)

/**
 * The receiver is written with its full package name because the client type it returns is also
 * called ChatAuthor. isDeleted is renamed to deleted.
 */
fun ru.cyrorio.api.model.ChatAuthor.toAuthor(): ChatAuthor = ChatAuthor(
    id = userId,
    name = name,
    username = username,
    avatarUrl = avatarUrl,
    deleted = isDeleted,
)

/**
 * A missing waveform becomes an empty list. A missing played flag is treated as true.
 */
private fun MessageAttachment.toAttachment(): Attachment = Attachment(
    id = id,
    kind = attachmentKindOf(kind.value),
    url = url,
    previewUrl = previewUrl,
    width = width,
    height = height,
    durationMs = durationMs,
    fileName = fileName,
    sizeBytes = sizeBytes,
    lat = lat,
    lon = lon,
    placeName = placeName,
    waveform = waveform.orEmpty(),
    played = played ?: true,
)

/**
 * Сопоставляет строковый вид вложения с локальным enum'ом отрисовки
 * ([ru.cyrorio.app.feature.chat.AttachmentKind]). Неизвестный вид — [AttachmentKind.Unknown],
 * а не падение маппинга.
 */
private fun attachmentKindOf(value: String): ru.cyrorio.app.feature.chat.AttachmentKind =
    when (value) {
        "image" -> ru.cyrorio.app.feature.chat.AttachmentKind.Image
        "video" -> ru.cyrorio.app.feature.chat.AttachmentKind.Video
        "video_note" -> ru.cyrorio.app.feature.chat.AttachmentKind.VideoNote
        "voice" -> ru.cyrorio.app.feature.chat.AttachmentKind.Voice
        "audio" -> ru.cyrorio.app.feature.chat.AttachmentKind.Audio
        "file" -> ru.cyrorio.app.feature.chat.AttachmentKind.File
        "location" -> ru.cyrorio.app.feature.chat.AttachmentKind.Location
        else -> ru.cyrorio.app.feature.chat.AttachmentKind.Unknown
    }

/**
 * Reached only for messages whose kind is system. The systemKind string selects the variant, and a
 * null or unlisted kind gives SystemEvent.Unknown.
 */
private fun ChatMessage.systemEvent(): SystemEvent {
    // Null systemData becomes an empty map, so every lookup below yields null and falls back to
    // its default instead of throwing.
    val data = systemData.orEmpty()
    // Blank names become null, so "  " is treated the same as a missing user_name.
    val name = data.string("user_name")?.takeIf { it.isNotBlank() }
    // poll_option_added without an "option" object degrades to Unknown. poll_closed in the same
    // situation still yields PollClosed with a null option.
    return when (systemKind) {
        "user_joined" -> SystemEvent.Joined(name)
        "user_left" -> SystemEvent.Left(name)
        "poll_started" -> SystemEvent.PollStarted(
            name = name,
            kind = data.string("poll_kind").orEmpty(),
            question = data.string("question").orEmpty(),
        )
        "poll_closed" -> SystemEvent.PollClosed(
            question = data.string("question").orEmpty(),
            option = (data["option"] as? JsonObject)?.toPollChoice(),
        )
        "poll_option_added" -> (data["option"] as? JsonObject)?.let { opt ->
            SystemEvent.PollOptionAdded(
                name = name,
                kind = data.string("poll_kind").orEmpty(),
                option = opt.toPollChoice(),
            )
        } ?: SystemEvent.Unknown
        "event_updated" -> SystemEvent.EventUpdated(
            name = name,
            fields = data.strings("fields"),
        )
        "event_cancelled" -> SystemEvent.Cancelled
        "owner_changed" -> SystemEvent.OwnerChanged(name)
        "owner_deleted" -> SystemEvent.OwnerDeleted
        else -> SystemEvent.Unknown
    }
}

/** Вариант опроса лежит в `system_data` плоско (`label`, `starts_at`, `place_name`). */
private fun JsonObject.toPollChoice(): PollChoice = PollChoice(
    label = string("label").orEmpty(),
    startsAt = string("starts_at")?.let(::instantOrNull),
    placeName = string("place_name"),
)

/**
 * Returns content only for JSON string primitives. A number such as 5, true, or JSON null all give
 * null rather than their text.
 */
private fun Map<String, JsonElement>.string(key: String): String? =
    (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.content

/**
 * Keeps only string elements and removes duplicates. A missing or non-array value gives an empty
 * set. For example, ["title", 3, "title"] becomes {"title"}.
 */
private fun Map<String, JsonElement>.strings(key: String): Set<String> =
    (this[key] as? JsonArray)
        ?.mapNotNull { (it as? JsonPrimitive)?.takeIf { p -> p.isString }?.content }
        ?.toSet()
        .orEmpty()

/**
 * A malformed timestamp yields null instead of an exception, so a poll option with a bad starts_at
 * just has no start time.
 */
private fun instantOrNull(s: String): Instant? =
    try {
        Instant.parse(s)
    } catch (e: IllegalArgumentException) {
        null
    }

/** [ChatSummary] → [ChatPreview] — одна карточка списка чатов. */
fun ChatSummary.toPreview(): ChatPreview = ChatPreview(
    eventId = event.id,
    title = event.title,
    cancelled = event.status == ChatSummaryEvent.Status.cancelled,
    startsAt = event.startsAt,
    endsAt = event.endsAt,
    timezone = event.timezone,
    cover = event.cover.toLook(),
    lastMessage = lastMessage?.toMessage(),
    unread = unreadCount,
    mentioned = unreadMentions > 0,
    muted = muted,
    activityAt = activityAt,
)
