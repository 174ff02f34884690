package ru.cyrorio.app.feature.chat

import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.serialization.ContentConvertException
import kotlin.random.Random
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import ru.cyrorio.api.model.ChatMessage
import ru.cyrorio.api.model.ListChats200Response
import ru.cyrorio.api.model.MarkChatReadRequest
import ru.cyrorio.api.model.MessagePage
import ru.cyrorio.api.model.SendChatMessageRequest
import ru.cyrorio.app.core.network.ApiClient
import ru.cyrorio.app.core.network.ApiError
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.Page
import ru.cyrorio.app.core.network.unexpected
import ru.cyrorio.app.core.storage.CacheStore
import ru.cyrorio.app.core.storage.NoCache
import ru.cyrorio.app.core.ws.ChatSocket
import ru.cyrorio.app.core.ws.WsTransport
import ru.cyrorio.app.feature.friends.ReportReason
import ru.cyrorio.app.feature.friends.ReportTarget
import ru.cyrorio.app.feature.friends.cacheJson
import ru.cyrorio.app.feature.friends.sendReport

/**
 * Event chat over REST plus the realtime [ChatSocket].
 */
class ChatRepository(
    private val api: ApiClient,
    private val transport: WsTransport,
    private val wsBaseUrl: String,
    private val random: Random = Random.Default,
    /**
     * Persists the first chat-list page so the list opens from last-known rows. Defaults to
     * no persistence.
     */
    private val cache: CacheStore = NoCache,
) {
    /**
     * Receipts go through the same ApiClient as this repository, so they share its authentication.
     */
    val receipts: ChatReceipts = ChatReceipts(api)

    /**
     * Event chats from the `/v1/chats` endpoint, mapped to small [ChatPreview] rows.
     *
     * Successful first-page responses refresh [CacheStore] key `chat_list` so the list opens from
     * last-known rows; paginated responses do not overwrite that offline cache.
     */
    suspend fun chats(cursor: String? = null): ApiResult<Page<ChatPreview>> {
        val response = api.execute(authorized = true) {
            method = HttpMethod.Get
            url("/v1/chats")
            // With no cursor the parameter is omitted, which requests the first page; that is also
            // the only case written to the cache.
            cursor?.let { parameter("cursor", it) }
            parameter("limit", PAGE)
        }
        return when (response) {
            is ApiResult.Failure -> response
            is ApiResult.Success -> {
                // Only body-conversion failures become an unexpected-response failure; any other
                // exception from body() still propagates to the caller.
                val dto = try {
                    response.value.body<ListChats200Response>()
                } catch (_: ContentConvertException) {
                    null
                } catch (_: NoTransformationFoundException) {
                    null
                } ?: return ApiResult.Failure(unexpected(response.value))
                // Persist only the first page; deeper pages live in the Paging cursor, not the file.
                if (cursor == null) cache.write("chat_list", cacheJson.encodeToString(dto))
                ApiResult.Success(
                    Page(dto.items.map { it.toPreview() }, dto.nextCursor),
                )
            }
        }
    }

    /**
     * The last-known chat list from disk: empty when nothing is cached or the blob is unreadable
     * (never throws — a corrupt cache must degrade to the empty/loading state, not crash the list).
     */
    suspend fun cachedChats(): List<ChatPreview> {
        // A missing blob is treated like an unreadable one: the caller gets an empty list.
        val blob = cache.read("chat_list") ?: return emptyList()
        return try {
            // Only decode errors are swallowed here; an exception thrown by cache.read itself is
            // not caught.
            cacheJson.decodeFromString<ListChats200Response>(blob).items.map {
                it.toPreview()
            }
        } catch (_: SerializationException) {
            emptyList()
        } catch (_: IllegalArgumentException) {
            emptyList()
        }
    }

    /** Чаты с непрочитанным: первая страница `/v1/chats` (она же обновляет кэш списка). */
    private suspend fun unreadItems(): ApiResult<List<ChatPreview>> = when (val page = chats()) {
        is ApiResult.Success -> ApiResult.Success(page.value.items.filter { it.unread > 0 })
        is ApiResult.Failure -> page
    }

    /**
     * Chats with unread traffic, eventId → unread count.
     */
    suspend fun unread(): ApiResult<Map<String, Int>> = with(api) {
        // The map is built with associate, so if the same eventId appears twice, the later count
        // wins.
        when (val items = unreadItems()) {
            is ApiResult.Success -> ApiResult.Success(items.value.associate { u -> u.eventId to u.unread })
            is ApiResult.Failure -> items
        }
    }

    /**
     * The ids of the chats with unread traffic. A set because it filters rows, it never counts them.
     *
     * Only unmuted chats are included.
     */
    suspend fun unreadChats(): ApiResult<Set<String>> = with(api) {
        // The HashSet collapses duplicate eventIds, and muted chats are dropped before the ids are
        // collected.
        when (val items = unreadItems()) {
            is ApiResult.Success -> ApiResult.Success(
                items.value.filter { !it.muted }.mapTo(HashSet()) { it.eventId },
            )
            is ApiResult.Failure -> items
        }
    }

    /**
     * Reports a chat message.
     */
    suspend fun report(
        messageId: String,
        reason: ReportReason,
    ): ApiResult<Unit> = api.sendReport(ReportTarget.Message, messageId, reason)

    /**
     * One preview fetch for the Events-list snippet: the first non-deleted message of the preview
     * page (null for a silent or deleted-only chat) plus the unread badge. `null` overall when the
     * message list itself fails, while a failed unread lookup degrades to a 0 badge.
     */
    suspend fun entry(eventId: String): ChatEntry? {
        // Pulls PREVIEW_DEPTH (20) rows rather than one, so a run of deleted messages at the front
        // of the page still leaves a live one to show.
        val page = history(eventId, cursor = null, limit = PREVIEW_DEPTH)
        // Any non-success from the history fetch makes the whole entry null, even if unread counts
        // would have loaded.
        if (page !is ApiResult.Success) return null
        // A failed or malformed unread lookup leaves this null, so the badge falls back to 0
        // instead of hiding the snippet.
        val unreadByChat = (unread() as? ApiResult.Success)?.value
        return ChatEntry(
            last = page.value.items.firstOrNull { !it.deleted },
            unread = unreadByChat?.get(eventId) ?: 0,
        )
    }

    /** One history page via `cursor` pagination. */
    suspend fun history(
        eventId: String,
        cursor: String? = null,
        limit: Int = PAGE,
    ): ApiResult<Page<Message>> {
        val response = api.execute(authorized = true) {
            method = HttpMethod.Get
            url("/v1/events/$eventId/messages")
            cursor?.let { parameter("cursor", it) }
            parameter("limit", limit)
        }
        return when (response) {
            is ApiResult.Failure -> response
            is ApiResult.Success -> {
                val dto = try {
                    response.value.body<MessagePage>()
                } catch (_: ContentConvertException) {
                    null
                } catch (_: NoTransformationFoundException) {
                    null
                } ?: return ApiResult.Failure(unexpected(response.value))
                // mapNotNull drops messages that toMessage cannot map, so a page can hold fewer
                // than limit items while nextCursor still comes from the server.
                ApiResult.Success(
                    Page(dto.items.mapNotNull { it.toMessage() }, dto.nextCursor),
                )
            }
        }
    }

    /**
     * POST /v1/events/{id}/messages with optional attachments.
     * The attachments are sent as opaque id strings; an empty list is sent as absent.
     */
    suspend fun send(
        eventId: String,
        clientMsgId: String,
        body: String?,
        replyToId: String?,
        attachments: List<String>,
    ): ApiResult<Message> {
        val response = api.execute(authorized = true) {
            method = HttpMethod.Post
            url("/v1/events/$eventId/messages")
            setBody(
                SendChatMessageRequest(
                    clientMsgId = clientMsgId,
                    body = body,
                    replyToId = replyToId,
                    attachments = attachments.takeIf { it.isNotEmpty() },
                ),
            )
        }
        return when (response) {
            is ApiResult.Failure -> response
            is ApiResult.Success -> {
                val dto = try {
                    response.value.body<ChatMessage>()
                } catch (_: ContentConvertException) {
                    null
                } catch (_: NoTransformationFoundException) {
                    null
                } ?: return ApiResult.Failure(unexpected(response.value))
                // A reply that decodes but does not map to a Message counts as a failure, never as
                // a partial success.
                val sent = dto.toMessage() ?: return ApiResult.Failure(
                    ApiError.Unexpected(
                    0,
                ),
                )
                ApiResult.Success(sent)
            }
        }
    }

    /**
     * POST /v1/events/{id}/read {messageId}: advances the server-side read cursor.
     */
    suspend fun markRead(
        eventId: String,
        messageId: String,
    ): ApiResult<Unit> {
        val response = api.execute(authorized = true) {
            method = HttpMethod.Post
            url("/v1/events/$eventId/read")
            setBody(MarkChatReadRequest(messageId = messageId))
        }
        return when (response) {
            is ApiResult.Failure -> response
            is ApiResult.Success -> {
                // The reply body is read as Unit only to confirm it converts; a conversion error
                // still maps to an unexpected-response failure.
                val unit = try {
                    response.value.body<Unit>()
                } catch (_: ContentConvertException) {
                    null
                } catch (_: NoTransformationFoundException) {
                    null
                } ?: return ApiResult.Failure(unexpected(response.value))
                ApiResult.Success(unit)
            }
        }
    }

    /**
     * PUT `/v1/events/{eventId}/attachments/{attachmentId}/played`.
     */
    suspend fun markPlayed(
        eventId: String,
        attachmentId: String,
    ): ApiResult<Unit> {
        val response = api.execute(authorized = true) {
            method = HttpMethod.Put
            url("/v1/events/$eventId/attachments/$attachmentId/played")
        }
        return when (response) {
            is ApiResult.Failure -> response
            is ApiResult.Success -> {
                val unit = try {
                    response.value.body<Unit>()
                } catch (_: ContentConvertException) {
                    null
                } catch (_: NoTransformationFoundException) {
                    null
                } ?: return ApiResult.Failure(unexpected(response.value))
                ApiResult.Success(unit)
            }
        }
    }

    /**
     * The realtime socket for [eventId], wired with a probe: after a failed handshake one `history`
     * request checks access.
     */
    fun socket(eventId: String): ChatSocket = ChatSocket(
        transport = transport,
        api = api,
        url = wsBaseUrl.trimEnd('/') + "/v1/events/$eventId/chat",
        probe = {
            // Only success or failure is reported back; the fetched page itself is not used.
            when (val backfilled = history(eventId, limit = 1)) {
                is ApiResult.Success -> ApiResult.Success(Unit)
                is ApiResult.Failure -> backfilled
            }
        },
        random = random,
    )

    companion object {
        // Used as the page size for the chat list and as the default history page size.
        const val PAGE = 50

        /** History depth pulled for the snippet: enough to find a live message. */
        private const val PREVIEW_DEPTH = 20
    }
}
